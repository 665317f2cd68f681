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
    * CardUtils.isLifetime is checked first and wins; otherwise a null or blank expiresAt gives null.
    */
   public static final String describeExpiry(UserMembershipRecord record) {
      if (CardUtils.isLifetime(record)) {
         return "会员到期：终身有效";
      }
      String expiry = record.expiresAt;
      String formatted;
      if (expiry != null && !expiry.isBlank()) {
         // Accepts an ISO instant, an offset date-time or epoch milliseconds; otherwise shows the raw text.
         Object parsed;
         try {
            parsed = Instant.parse(expiry);
         } catch (Throwable e) {
            parsed = kotlin.ResultKt.createFailure(e);
         }
         // A Result.Failure means the parse threw, and it is turned into null so the next
         // format is tried.
         Instant instant = (Instant)(parsed instanceof kotlin.Result.Failure ? null : parsed);
         if (instant == null) {
            Object offsetParsed;
            try {
               offsetParsed = OffsetDateTime.parse(expiry).toInstant();
            } catch (Throwable e) {
               offsetParsed = kotlin.ResultKt.createFailure(e);
            }
            instant = (Instant)(offsetParsed instanceof kotlin.Result.Failure ? null : offsetParsed);
         }
         if (instant == null) {
            Object epochParsed;
            try {
               Long millis = kotlin.text.StringsKt.toLongOrNull(expiry.trim());
               if (millis != null) {
                  epochParsed = Instant.ofEpochMilli(millis);
               } else {
                  epochParsed = null;
               }
            } catch (Throwable e) {
               epochParsed = kotlin.ResultKt.createFailure(e);
            }
            instant = (Instant)(epochParsed instanceof kotlin.Result.Failure ? null : epochParsed);
         }
         if (instant == null) {
            // Text no format accepts is still shown, trimmed, rather than dropped.
            formatted = expiry.trim();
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
      // CardUtils.isActive picks the expiry-date wording; otherwise the already-expired wording wraps the
      // same date.
      return CardUtils.isActive(record) ? "会员到期：".concat(formatted)
            : "会员已于 " + formatted + " 过期";
   }
}
