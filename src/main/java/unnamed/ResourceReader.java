package unnamed;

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
        // available() is taken as the whole remaining size, so the stream must report the full
        // resource length.
        int trueSize = input.available();

        // Set to length of string - the 3-byte UTF header.
        byte[] buffer = new byte[trueSize - 3];
        // Skips three bytes assumed to be a UTF-8 byte order mark; a file without one loses its
        // first three bytes, and a file under three bytes throws.
        input.read();
        input.read();
        input.read();
        input.read(buffer);

        String results = new String(buffer, "UTF-8");

        return results;
    }
}
