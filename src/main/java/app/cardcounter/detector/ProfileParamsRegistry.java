package app.cardcounter.detector;

import app.cards.model.RecognitionProfile;
import java.util.LinkedHashMap;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Holds one params object per recognition profile.
 */
public abstract class ProfileParamsRegistry {

    public static final V2ProfileParams defaultParams = new V2ProfileParams();
    public static final LinkedHashMap paramsByKind;

    static {
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(RecognitionProfile.getEntries(), 10));
        // Capacity never drops below 16.
        paramsByKind = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        // Entries keep RecognitionProfile.entries order, and every key maps to the same
        // defaultParams object.
        for (Object element : RecognitionProfile.getEntries()) {
            ((LinkedHashMap)paramsByKind).put(element, defaultParams);
        }
    }
}
