package app.payment;

import com.talvovo.cardcounter.membership.UserMembershipRecord;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public abstract class MembershipExpiryFormatter {
   /**
    * Minute precision, seconds dropped; the formatter is immutable, so one shared instance serves
    * all callers.
    */
   public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

   /**
    * F2.H_2.L is checked first and wins; otherwise a null or blank expiresAt gives null.
    */
   public static final String describeExpiry(UserMembershipRecord record) {
      if (F2.H_2.L(record)) {
         return "会员到期：终身有效";
      }
      String expiry = record.expiresAt;
      String formatted;
      if (expiry != null && !Q3.p_2.S0(expiry)) {
         // Accepts an ISO instant, an offset date-time or epoch milliseconds; otherwise shows the raw text.
         Object parsed;
         try {
            parsed = Instant.parse(expiry);
         } catch (Throwable e) {
            parsed = i2.n_2.D(e);
         }
         // A result of type i2.l_2 means the parse threw, and it is turned into null so the next
         // format is tried.
         Instant instant = (Instant)(parsed instanceof i2.l_2 ? null : parsed);
         if (instant == null) {
            Object offsetParsed;
            try {
               offsetParsed = OffsetDateTime.parse(expiry).toInstant();
            } catch (Throwable e) {
               offsetParsed = i2.n_2.D(e);
            }
            instant = (Instant)(offsetParsed instanceof i2.l_2 ? null : offsetParsed);
         }
         if (instant == null) {
            Object epochParsed;
            try {
               Long millis = Q3.w_2.F0(Q3.p_2.s1(expiry).toString());
               if (millis != null) {
                  epochParsed = Instant.ofEpochMilli(millis);
               } else {
                  epochParsed = null;
               }
            } catch (Throwable e) {
               epochParsed = i2.n_2.D(e);
            }
            instant = (Instant)(epochParsed instanceof i2.l_2 ? null : epochParsed);
         }
         if (instant == null) {
            // Text no format accepts is still shown, passed through s1, rather than dropped.
            formatted = Q3.p_2.s1(expiry).toString();
         } else {
            // Shown in the device's default zone, so the same instant can read differently on
            // different devices.
            formatted = dateFormatter.format(instant.atZone(ZoneId.systemDefault()));
         }
      } else {
         formatted = null;
      }

      if (formatted == null) {
         return null;
      }
      // F2.H_2.M picks the expiry-date wording; otherwise the already-expired wording wraps the
      // same date.
      return F2.H_2.M(record) ? "会员到期：".concat(formatted)
            : com.umeng.commonsdk.a_2.i("会员已于 ", formatted, " 过期");
   }
}
