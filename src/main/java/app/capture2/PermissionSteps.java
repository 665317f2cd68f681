package app.capture2;

/**
 * Holds the content objects for permission steps; the guide instances are also read by
 * PermissionDialog.
 */
public abstract class PermissionSteps {
    public static final S.a_2 a11yConfirmContent;
    public static final S.a_2 a11yDismissContent;
    public static final S.a_2 a11yTitle;
    public static final S.a_2 a11yText;
    public static final S.a_2 overlayConfirmContent;
    public static final S.a_2 overlayDismissContent;
    public static final S.a_2 overlayTitle;
    public static final S.a_2 overlayText;
    public static final S.a_2 cancelContent;

    static {
        // a11yConfirmContent, a11yDismissContent, overlayConfirmContent and overlayDismissContent are the button content that
        // PermissionDialog passes to its four buttons, so swapping them here changes which dialog
        // shows which button.
        a11yConfirmContent = new S.a_2(false, 809408111, ButtonContent.PrimaryButton);
        a11yDismissContent = new S.a_2(false, -1177974850, ButtonContent.PrimaryTextButton);
        // These steps wrap the PermissionGuide instances rather than button content.
        a11yTitle = new S.a_2(false, 1538316163, PermissionGuide.accessibilityTitle);
        a11yText = new S.a_2(false, -395890236, PermissionGuide.accessibilityText);
        overlayConfirmContent = new S.a_2(false, -1068456767, ButtonContent.SecondaryButton);
        overlayDismissContent = new S.a_2(false, -1539997872, ButtonContent.SecondaryTextButton);
        overlayTitle = new S.a_2(false, 2021891285, PermissionGuide.overlayTitle);
        overlayText = new S.a_2(false, 1319295446, PermissionGuide.overlayText);
        cancelContent = new S.a_2(false, 897771309, ButtonContent.CancelButton);
    }
}
