/*
 * Resolves, once at class load, the memory offset of FileOutputStream's channel field.
 * channelOffset stays -1 when the class, unsafe support or the field is unavailable.
 */
package unnamed;

import java.lang.reflect.Field;

public abstract class FileChannelAccess {

    public static final Class fileOutputStreamClass;
    public static final long channelOffset;
    public static final ThreadLocal localStore = new ThreadLocal();

    static {
        Class<?> streamClass;
        try {
            streamClass = Class.forName("java.io.FileOutputStream");
        } catch (ClassNotFoundException e) {
            streamClass = null;
        }
        fileOutputStreamClass = streamClass;

        long offset = -1;
        try {
            if (streamClass != null && UnsafeHolder.supported) {
                Field field = fileOutputStreamClass.getDeclaredField("channel");
                offset = UnsafeHolder.memory.fieldOffset(field);
            }
        } catch (Throwable ignored) {
        }
        channelOffset = offset;
    }
}
