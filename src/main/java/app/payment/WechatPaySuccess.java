package app.payment;

/**
 * Has no fields, so the one shared instance serves every use.
 */
public final class WechatPaySuccess extends PayResult {
   /**
    * Made when the class loads; PayResult.Success returns this same object.
    */
   public static final WechatPaySuccess instance = new WechatPaySuccess();
}
