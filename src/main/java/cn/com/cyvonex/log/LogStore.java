/*
 * Wraps a native log store. A static initializer loads the two native libraries, Builder checks
 * the options, and the private constructor passes them to nativeInit and keeps the returned handle
 * in mPtr. write turns a Message into text, requires it to pass Utils.isJsonFormat and hands it to
 * the native save. seal finalizes the native side, invalidates the handle and clears the listener
 * wrapper. Native callbacks go to a WrapperListener built around the Builder's listener, not to
 * that listener directly.
 */
package cn.com.cyvonex.log;

import android.text.TextUtils;

public class LogStore {

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("native-vlog");
    }

    /**
     * Handle from nativeInit; seal sets it to -1, after which write returns false.
     */
    private long mPtr;
    private volatile WrapperListener mWrapperListener;
    /**
     * Guards seal so the native seal and listener clearing run at most once per instance.
     */
    private volatile boolean initSuccess;

    public interface LogStoreListener {
        void onError();
        void onFull(String file, boolean finish);
    }

    private LogStore(Builder builder) {
        mPtr = nativeInit(builder.dir, builder.maxSize, builder.sugar
                , builder.useEncrypt, builder.immediatelyUpload
                , builder.release
                , toWrapperListener(builder.listener));
        // Set as soon as nativeInit returns without throwing; the returned handle value is not
        // checked here.
        initSuccess = true;
    }

    private void clearLogStoreListener() {
        mWrapperListener.clear();
    }

    /**
     * The first call wraps the given listener; later calls add it to the existing wrapper. Either
     * way the wrapper itself is returned and passed to native code.
     */
    private LogStoreListener toWrapperListener(LogStoreListener listener){
        if (mWrapperListener == null) {
            synchronized (LogStore.class) {
                if (mWrapperListener == null) {
                    mWrapperListener = new WrapperListener(listener);
                }
            }

        } else {
            mWrapperListener.addLogListener(listener);
        }

        return mWrapperListener;
    }

    /**
     * The native seal runs before the handle is invalidated and the listeners are cleared, so
     * callbacks raised while sealing can still be delivered.
     */
    public void seal() {
        if (initSuccess) {
            nativeSeal();
            mPtr = -1L;
            initSuccess = false;
            clearLogStoreListener();
        }
    }

    public boolean write(Message message) throws IllegalArgumentException {
        // Checked before toString, so a sealed store returns false even for a message that is not
        // JSON.
        if (mPtr < 0L) {
            return false;
        }

        String log = message.toString();
        if (!Utils.isJsonFormat(log)) {
            throw new IllegalArgumentException("写入数据必须为 json 格式");
        }
        int result = save(log);
        // Only a native result of 0 counts as success.
        return result == 0;
    }

    private native long nativeInit(String dir, int maxSize
            , String sugar, boolean useEncrypt
            , boolean immediatelyUpload, boolean release
            , LogStoreListener listener);

    private native int save(String message);

    private native void nativeSeal();

    public static class Builder {
        String dir;
        String sugar;
        boolean useEncrypt;
        int maxSize = 0;
        LogStoreListener listener;
        boolean immediatelyUpload;
        boolean release;

        public Builder() {

        }

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder sugar(String sugar) {
            this.sugar = sugar;
            return this;
        }

        public Builder useEncrypt(boolean useEncrypt) {
            this.useEncrypt = useEncrypt;
            return this;
        }

        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder listener(LogStoreListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder immediatelyUpload(boolean onoff) {
            this.immediatelyUpload = onoff;
            return this;
        }

        public boolean isUseEncrypt() {
            return useEncrypt;
        }

        public Builder release(boolean release) {
            this.release = release;
            return this;
        }

        /**
         * Only dir is always required, and sugar only when useEncrypt is set; maxSize keeps its
         * default of 0 unless set.
         */
        public LogStore build() {
            if (TextUtils.isEmpty(dir)) {
                throw new IllegalArgumentException("dir cannot be null");
            }

            if (useEncrypt && TextUtils.isEmpty(sugar)) {
                throw new IllegalArgumentException("sugar cannot be null when useEncrypt = true");
            }

            return new LogStore(this);
        }
    }
}
