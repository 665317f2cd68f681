package app.capture2;

/**
 * Holds the content objects for permission steps; the guide instances are also read by
 * PermissionDialog.
 */
public abstract class PermissionSteps {
    public static final S.a_2 overlayStep;
    public static final S.a_2 accessibilityStep;
    public static final S.a_2 overlayLayerStep;
    public static final S.a_2 notificationStep;
    public static final S.a_2 batteryStep;
    public static final S.a_2 storageStep;
    public static final S.a_2 mediaStep;
    public static final S.a_2 cameraStep;
    public static final S.a_2 locationStep;

    static {
        // overlayStep, accessibilityStep, batteryStep and storageStep are the button content that
        // PermissionDialog passes to its four buttons, so swapping them here changes which dialog
        // shows which button.
        overlayStep = new S.a_2(false, 809408111, ButtonContent.PrimaryButton);
        accessibilityStep = new S.a_2(false, -1177974850, ButtonContent.PrimaryTextButton);
        // These steps wrap the PermissionGuide instances rather than button content.
        overlayLayerStep = new S.a_2(false, 1538316163, PermissionGuide.overlayPermissionGuide);
        notificationStep = new S.a_2(false, -395890236, PermissionGuide.accessibilityPermissionGuide);
        batteryStep = new S.a_2(false, -1068456767, ButtonContent.SecondaryButton);
        storageStep = new S.a_2(false, -1539997872, ButtonContent.SecondaryTextButton);
        mediaStep = new S.a_2(false, 2021891285, PermissionGuide.overlayLayerGuide);
        cameraStep = new S.a_2(false, 1319295446, PermissionGuide.cardCounterHelpGuide);
        locationStep = new S.a_2(false, 897771309, ButtonContent.CancelButton);
    }
}
