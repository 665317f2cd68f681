package app.payment;

/**
 * Has no fields, so the one shared instance serves every use.
 */
public final class WechatPayCancelled extends PayResult {
   /**
    * Made when the class loads; PayResult.Cancelled returns this same object.
    */
   public static final WechatPayCancelled instance = new WechatPayCancelled();
}
