package com.fennonix.logging;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Value object representing an entry in any given Log file.<br>
 * <br>
 */
public class LogEntry {

    /**
     * Enumerated type defining valid Log entry types
     */
    public enum EntryType { INFO, WARNING, ERROR }

    private int byteLength = 0;

    private long firstBytePosition = 0;  // set for each entry	
    											// >> firstBytePos = (lastBytePos - (entryByteLength - 1) );

    private long lastBytePosition = 0;  // set for each entry 
    											// >> lastBytePos = totalFileBytes;	

    private Date timestamp = null;

    private EntryType type = null;

    private String content = null;

    /**
     * The fallback is the literal backslash-r backslash-n characters, not a CR LF pair.
     */
    private static String LINE_SEPARATOR = System.getProperty("line.separator", "\\r\\n");

    /**
     * Group 1 is the entry type and the last group is the timestamp, in the format Date.toString
     * produces, which is the format writeEntry writes; the time zone abbreviation may have any
     * length.
     */
    private static final String ENTRY_START_REGEX = "^\\[((INFO)|(WARNING)|(ERROR))\\]" +
			 										"\\[(\\w{3}\\x20\\w{3}\\x20\\d{2}\\x20" +
    														"\\d{2}:\\d{2}:\\d{2}\\x20\\S+\\x20" +
    														"\\d{4})\\].*$";

    /**
     * Constructor used to initialize a LogEntry instance
     *
     * @param type A LogEntry.EntryType constant specifying the type of entry to create.
     * @param byteLen The byte length of this entry.
     * @param fbPos The first byte position of this entry
     * @param lbPos The last byte position of this entry
     * @param sContent The actual entry text
     */
    public LogEntry(EntryType type, int byteLen, long fbPos, long lbPos,
    										String sContent) {
        this.type = type;
        byteLength = byteLen;
        firstBytePosition = fbPos;
        lastBytePosition = lbPos;
        content = sContent;
    }


    /**
     * Returns a string representation of this object for troubleshooting.<br>
     * <br>
     * @return A formatted string representing the LogEntry.
     */
    public String toString() {
        String s =
            "[EntryType = " + type.toString() + "], " +
            "[First byte position = " + String.valueOf(firstBytePosition) + "], " +
            "[Last byte position = " + String.valueOf(lastBytePosition) + "], " +
            "[Byte Length = " + String.valueOf(byteLength) + "], " +
            "[Content = " + content + "]";
        return s;
    }


    /**
     * Static factory method used to create an array of LogEntry objects from
     * an existing log file.<br>
     * <br>
     * @param sLogPathName The complete filepath of the file to extract LogEntries
     *        from.
     * @return An array of LogEntry objects, representing each entry in the specified
     *         LogFile.
     * @throws FileNotFoundException
     */
    public static LogEntry[] getAllLogEntries(String sLogPathName) throws FileNotFoundException {
        List entries = new ArrayList();
        EntryType lastType = null; // type of last entry (it's stored in the StringBuffer)
        Pattern p = Pattern.compile(ENTRY_START_REGEX); // match a potential entry 
        StringBuffer sb_entry = new StringBuffer();

        FileReader fr = new FileReader(sLogPathName);
        BufferedReader br = new BufferedReader(fr);

        long bytesRead = 0;
        String s;
        try {
            while ((s = br.readLine()) != null) {
                // The default charset is used for both writing and measuring, so byte counts match
                // the file only when the file was written in that charset.
                int byteLen = s.getBytes().length;
                Matcher m = p.matcher(s);
                // if this line matches the new entry regex we know the previous buffer entry is finished
                if (m.matches()) {
                    LogEntry.EntryType te = EntryType.valueOf(m.group(1));
                    // This skips the flush before the first header. With bytesRead at zero, the
                    // buffer still holds only lines that came before any header.
                    if ( (entries.size() != 0) || (bytesRead != 0)) {    // ie. not the first entry, we have something in the buffer to grow up and insert in the list
                        growEntryList(entries, lastType, sb_entry, bytesRead);
                    }
                    // The line separator is added back because readLine strips it. This lets the
                    // content be written out byte for byte again by Logger.writeEntries.
                    sb_entry.append(s + LINE_SEPARATOR);
                    lastType = te;

                // else this is just another line for the current entry
                } else {
                    sb_entry.append(s + LINE_SEPARATOR);
                }

                // The platform separator length is counted for each line, so positions are wrong
                // when the file uses a different line ending than the platform.
                bytesRead += byteLen + LINE_SEPARATOR.length();
            }
            // The stream is closed again in finally; the second close is harmless on
            // BufferedReader.
            br.close();

            // Grow the last entry from the file into the LogEntry list; an empty file holds none
            if (bytesRead != 0)
                growEntryList(entries, lastType, sb_entry, bytesRead);

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {br.close();} catch (IOException ex) {}
        }
        
        // The array keeps the order of the file, and positions increase from one entry to the
        // next.
        return (LogEntry[]) entries.toArray(new LogEntry[entries.size()]);
    }


    /**
     * Creates a LogEntry for the buffered entry contents retrieved so far, and
     * add it to the internal LogEntry list. This method is called from
     * getAllLogEntries for each 'new' entry found in the file being read.<br>
     * <br>
     * @param type One of the EntryType constants defined in this class
     * @param content All of the content lines for the current entry being processed
     * @param bytesRead The number of bytes we've read from the LogFile so far.
     */
    private static void growEntryList(List entries, EntryType type,
                                      											  StringBuffer content,
                                      											  long bytesRead) {

        String sEntry = content.toString();
        int iEntryLen = sEntry.getBytes().length;

        LogEntry entry = new LogEntry(type, // entry type
                                  iEntryLen, // byte length
                                  (bytesRead - iEntryLen) + 1, // firstBytePos
                                  bytesRead, // lastBytePos
                                  sEntry); // content

        entries.add(entry);
        // discard the current buffer contents, and start the next one
        content.delete(0,content.length());
    }


    /**
     * Returns the type of this entry
     * <br>
     * @return A LogEntry.EntryType constant.
     */
    public EntryType getType() {
        return type;
    }


    /**
     * Returns the content of this entry.<br>
     * <br>
     * @return A string representing the text written to the LogFile.
     */
    public String getContent() {
        return content;
    }


    /**
     * Returns the size of this entry's content, expressed in bytes
     * <br>
     * @return int value of the number of bytes representing this entry.
     */
    public int getByteLength() {
        return byteLength;
    }


    /**
     * Static routine used to determine the byte size of the entry before it is
     * written.
     * 
     * <br>
     * @param entry Object or Throwable type being logged that determines how we
     *              go about converting it to a string
     */
    public static int getWrittenByteLength(Object entry, EntryType type) throws java.io.IOException {
        // Writes the entry into memory in the same way the log file is written, to learn its size
        // ahead of time. The embedded timestamp is taken again here, so its length can differ from
        // the real write.
        OutputStream os = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(os);
        Logger.writeEntry(pw, entry, type);
        pw.flush();
        String sEntry = os.toString();
        pw.close();
        return sEntry.getBytes().length;
    }


    /**
     * Returns the timestamp of this entry.<br>
     * <br>
     * @return A Date object representing the timestamp associated with this entry.
     */
    public Date getTimestamp() {
        if (timestamp == null) {
            String sContent = content;
            // Only the header line is parsed. If the content has no separator, indexOf returns -1
            // and substring throws.
            sContent = sContent.substring(0, sContent.indexOf(LINE_SEPARATOR));
            Pattern p = Pattern.compile(ENTRY_START_REGEX);
            Matcher m = p.matcher(sContent);
            if (m.matches()) {
                // The last group is used because the nested type groups come before the timestamp
                // group.
                String sDate = m.group(m.groupCount());
                // Date.toString writes English day and month names whatever the default locale
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
                try {
                    // On a parse failure the timestamp stays null, and each later call tries to
                    // parse again.
                    timestamp = sdf.parse(sDate);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return timestamp;
    }


    /**
     * Returns the absolute position of the first byte that this entry occupies
     * within the logfile.<br>
     * <br>
     * @return A long value representing the starting position of this entry.
     */
    public long getFirstBytePosition() {
        return firstBytePosition;
    }


    /**
     * Returns the absolute position of the last byte that this entry occupies
     * within the logfile.<br>
     * <br>
     * @return A long value representing the ending position of this entry.
     */
    public long getLastBytePosition() {
        return lastBytePosition;
    }


    public static void main(String[] args) {
 String sLogFile = "C:\\Documents and Settings\\someuser\\Desktop\\mylog_Mon291208-Sun040109.log";

        LogEntry[] entries = null;
        try {
            entries = getAllLogEntries(sLogFile);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return;
        }

        String sContent = entries[0].getContent();
        sContent = sContent.substring(0, sContent.indexOf(LINE_SEPARATOR));
        Pattern p = Pattern.compile(ENTRY_START_REGEX);
        Matcher m = p.matcher(sContent);
        if (m.matches()) {

            String date = m.group(m.groupCount());
            System.out.println(date);
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);

            try {
                Date d = sdf.parse(date);
                System.out.println(d);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

        } else {
            System.out.println("no matches");
        }

    }

}
