package mapping;

import com.facebook.appevents.ml.ModelManager;

// Maps task ordinals to switch case numbers, in the reverse order of ModelTaskOrdinals.
public abstract class ModelTaskOrdinalsReversed {
    public static final int[] $SwitchMap$com$facebook$appevents$ml$ModelManager$Task;

    static {
        // Tasks not listed keep 0, which matches no case. The case numbers are the reverse of
        // ModelTaskOrdinals.
        int[] is = new int[ModelManager.Task.values().length];
        is[ModelManager.Task.MTML_APP_EVENT_PREDICTION.ordinal()] = 1;
        is[ModelManager.Task.MTML_INTEGRITY_DETECT.ordinal()] = 2;
        $SwitchMap$com$facebook$appevents$ml$ModelManager$Task = is;
    }
}
