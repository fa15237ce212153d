package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader {

    private DataInputStream input = null;
    private InputStream in = null;

    // ---------------------------
    // Public Interface
    // --------------------------------

    public ResourceReader(String s) {
        in = getClass().getResourceAsStream(s);
        input = new DataInputStream(in);

    }

    public final void close() throws IOException {
        input.close();
    }

    public final String readText() throws IOException {
        // The stream is read to its end, since available() and a single read call may return
        // only part of it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        // Skips three bytes assumed to be a UTF-8 byte order mark; a file without one loses its
        // first three bytes.
        input.read();
        input.read();
        input.read();
        for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
            bytes.write(buffer, 0, n);
        }

        String results = new String(bytes.toByteArray(), "UTF-8");

        return results;
    }
}
