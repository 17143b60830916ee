/*
 * Copies an object graph by writing it with Java serialization to an in-memory byte array and
 * reading it back as a new object.
 */
package app.mobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class SerializationUtils {
    /**
     * @description This is a deep copy method using serialization.
     */
    public static Object deepCopy(Object object) {
        // Stays null if writing or reading fails, for example when an object in the graph is not
        // Serializable, since NotSerializableException is an IOException. The failure is logged
        // and null is returned.
        Object objectCopy = null;
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);

            oos.writeObject(object);
            oos.flush();
            // Closing the output stream before taking the bytes pushes all buffered data into the
            // byte array.
            oos.close();

            ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            objectCopy = ois.readObject();
        } catch (IOException e) {
            AppLogger.error(e, e.getMessage());
        } catch (ClassNotFoundException e) {
            AppLogger.error(e, e.getMessage());
        } finally {
            MimeUtil.closeQuietly(oos);
        }
        return objectCopy;
    }
}
