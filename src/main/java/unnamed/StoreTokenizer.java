package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * StoreTokenizer - A string tokenizer with ':' separated tokens, where a
 * doubled separator inside a token stands for a literal separator.
 *
 * Also provides static helpers to save/load a UTF-8 string to RMS
 * (Record Management System).
 *
 */
public class StoreTokenizer {

    /** The remaining text being tokenized; null once exhausted. */
    private String textToParse;

    /** Position where the next token starts, or -1 at the end. */
    private int nextIndex;

    /** Character separator between tokens (always ':'). */
    private char tokenSeparatorSymbol;

    /**
     * Returns the next token, or null when there are no more.
     */
    public final String nextField() {
        // Both checks are needed: nextIndex is -1 after the last token, and textToParse may be
        // null from the constructor.
        if (this.nextIndex == -1 || this.textToParse == null) {
            return null;
        }

        int startIndex = this.nextIndex;
        int endIndex = -1;
        String subString = null;
        boolean doubledSeparatorFound = false;
        endIndex = this.textToParse.indexOf(this.tokenSeparatorSymbol, this.nextIndex);
        // A separator at index 0 is not treated as one, so a text starting with ':' gives its
        // first token from the whole rest.
        if (endIndex > 0) {
            // A doubled separator is skipped as part of the token, e.g. "a::b:c" gives "a::b" then
            // "c" before unescaping.
            while (((endIndex > 0) && ((this.textToParse.length() - 1) > endIndex)) && (this.textToParse.charAt(endIndex + 1) == this.tokenSeparatorSymbol)) {
                endIndex = this.textToParse.indexOf(this.tokenSeparatorSymbol, endIndex + 2);
                doubledSeparatorFound = true;
            }
            if (endIndex > 0) {
                subString = this.textToParse.substring(startIndex, endIndex);
                this.nextIndex = endIndex + 1;
            }
        }
        // No further separator: the rest is the last token and the tokenizer is exhausted.
        if (endIndex < 0) {
            subString = this.textToParse.substring(startIndex);
            this.nextIndex = -1;
            this.textToParse = null;
        }

        // replace doubled separators by single ones
        if (doubledSeparatorFound) {
            String unescaped = subString;
            int pos = -1;
            if (unescaped != null) {
                // Matches at position 0 are not found because of the > 0 test; example "a::b"
                // becomes "a:b".
                while ((pos = unescaped.indexOf(this.tokenSeparatorSymbol + "" + this.tokenSeparatorSymbol, pos + 1)) > 0)
                    unescaped = unescaped.substring(0, pos) + unescaped.substring(pos + 1);
            }
            subString = unescaped;
        }
        return subString;
    }

    /**
     * Creates a new tokenizer for the given text. The separator argument
     * is ignored; ':' is always used.
     */
    public StoreTokenizer(String toParse, char tokenSep) {
        // The separator argument is not used; ':' is always set.
        this.textToParse = "";
        this.nextIndex = 0;
        this.textToParse = toParse;
        this.tokenSeparatorSymbol = ':';
    }

    private StoreTokenizer() {}

    /**
     * Saves a UTF-8 string as record 1 of the named record store.
     * Errors are ignored; the record store is always closed.
     */
    public static void saveRecord(String recordName, int guid,
            String dataToSave) {
        // A null name saves nothing; a null dataToSave throws inside the try and is ignored.
        if (recordName == null)
            return;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(recordName, true);
            byte[] recValue = dataToSave.getBytes("UTF-8");
            // Overwrites record 1 if it exists; if setRecord fails, the data is appended as a new
            // record.
            try {
                recordStore.setRecord(1, recValue, 0, recValue.length);
            } catch (Exception e) {
                recordStore.addRecord(recValue, 0, recValue.length);
            }
        } catch (RecordStoreException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads a UTF-8 string from record 1 of the named record store.
     * Returns null if the store does not exist or is empty.
     */
    public static String loadRecord(String recordName) {
        RecordStore recordStore = null;
        String dataLoaded = null;
        try {
            // Not creating the store means a missing store yields null rather than an empty store.
            recordStore = RecordStore.openRecordStore(recordName, false);

            int entryCount = recordStore.getNumRecords();
            if (entryCount > 0) {
                // Reads record 1 even if other records were added; record 1 holds the first save.
                dataLoaded = new String(recordStore.getRecord(1), "UTF-8");
                dataLoaded = new String(
                        recordStore.getRecord(1), "UTF-8");
            }
        } catch (Exception e) {
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }

        return dataLoaded;
    }
}
