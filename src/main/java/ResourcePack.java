/*
 * Reads resources from the pack files named in resourceNames and falls back to plain jar resources
 * when a name is not in any pack. init calls loadIndex, which parses each pack's header into
 * static per-pack tables: the end offset of each entry and, for format 2, a table of names with a
 * type byte each. readEntry finds an entry between two consecutive offsets. It reads the entry
 * either from a fresh stream or, after enableCache, from a byte array that holds one pack at a
 * time. Image entries list other entry ids whose bytes are joined behind a PNG signature. Lookups
 * by name go through findResource, so init must run before any of them.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourcePack {
    private static byte count = 0;
    private static String[] resourceNames;
    private static InputStream currentStream = null;
    private static DataInputStream dataStream = null;
    private static int[] entryCounts;
    private static short[] stringCounts;
    private static int[][] offsets;
    private static String[][] names;
    private static short[][] types;
    private static int[] totalSizes;
    private static int[] headerSizes;
    private static byte currentIndex = -1;
    private static byte[] cachedData;
    private static boolean cacheMode = false;

    /**
     * Stores the pack resource names and their count, then loads the pack indexes.
     * 
     * @param resourceNames
     * @param count
     * @throws IOException  
     */
    public static void init(final String[] resourceNames, byte count) throws IOException {
    	ResourcePack.resourceNames = resourceNames;
    	ResourcePack.count = count;
       loadIndex();
    }

    
 /**
  * Loads the indexes of all packs.
  *   
  * @throws IOException
  */
    private static void loadIndex() throws IOException 
 
    {
    	// comp records how far parsing got, for the error message. For example, a failure after
    	// entry 3 of pack 1 has been read prints 30001.
    	int comp = 0;
    	try {
    		ResourcePack.entryCounts = new int[count];
    		ResourcePack.stringCounts = new short[count];
    		ResourcePack.names = new String[count][];
    		ResourcePack.types = new short[count][];
            ResourcePack.headerSizes = new int[count];
            ResourcePack.offsets = new int[count][];
            ResourcePack.totalSizes = new int[count];
            for (byte pack = 0; pack < count; pack++) {
            	// i counts the variable header bytes after the format byte. For two ASCII names
            	// "ab" and "c", i = 4 + 2 + (2+2+1) + (1+2+1) = 13.
            	int i = 0;
                dataStream = new DataInputStream(openStream(pack));
                comp = 100 + pack;

                byte format;
                // Only format 2 carries a header size and a name table. Any other format leaves
                // stringCounts at 0, so findResource never looks at that pack's names.
                if ((format = (byte) dataStream.read()) == 2) {
                	headerSizes[pack] = dataStream.readInt();
                    i = 4;
                }
                comp = 120 + pack;
              
                ResourcePack.entryCounts[pack] =  dataStream.readShort();
                
                if (format == 2) {
                    stringCounts[pack] = dataStream.readShort();
                    i += 2;
                    names[pack] = new String[ResourcePack.stringCounts[pack]];
                    types[pack] = new short[ResourcePack.stringCounts[pack]];
                    for (int j = 0; j < ResourcePack.stringCounts[pack]; j++) {
                        names[pack][j] = dataStream.readUTF();
                        i += names[pack][j].getBytes().length + 2;
                        types[pack][j] = (short)dataStream.readByte();
                        i++;
                    }
                }
                comp = 140 + pack;
                ResourcePack.offsets[pack] = new int[ResourcePack.entryCounts[pack]];
                byte[] entryFlags = new byte[ResourcePack.entryCounts[pack]];
                comp = 200 + pack;
                for (int j = 0; j < ResourcePack.entryCounts[pack]; j++) {
                	// Adding i turns each stored value into the absolute file position where the
                	// entry ends; readBytes skips to these positions from the start of a freshly
                	// opened stream.
                	ResourcePack.offsets[pack][j] = dataStream.readInt() + i;
                    entryFlags[j] = dataStream.readByte();
                    comp = 10000 * j + pack;
                }
                comp = 300 + pack;
                // The fixed part is 3 bytes (format byte and entry count) plus 5 bytes per table
                // record, so this is where entry 0 begins. For 3 entries and i = 13 it gives 3 + 3
                // + 12 + 13 = 31.
                ResourcePack.totalSizes[pack] = 3 + ResourcePack.entryCounts[pack] + (ResourcePack.entryCounts[pack] << 2) + i;
                dataStream.close();
             }
    	} catch (final Exception e) {
            // Any failure is printed with its stage code and then swallowed, so init returns
            // normally with the tables only partly filled.
            System.out.println((new StringBuffer())
                    .append("AAAAAAAAAAARGH! ").append(comp).toString());
            e.printStackTrace();
    	} 
    	finally
        {
    	  dataStream.close();
          dataStream = null;
          System.gc();    
        }
    }

    private static InputStream openStream(final byte pack) throws IOException {
        currentStream = new Object().getClass().getResourceAsStream(resourceNames[pack]) ;
        // currentIndex tells cache mode which pack cachedData holds; enableCache resets it so the
        // first cached read always loads data.
        currentIndex = pack;
        return currentStream;
    }
   
     private static synchronized byte[] copyBytes(byte[] src, int offset, int size) throws IOException {
         byte[] copy = new byte[size];
         System.arraycopy(src, offset, copy, 0, size);
         return copy;
     }
  
    /**
     * Reads an entry of a pack; when png is set the entry lists the chunks that make up a PNG image.
     * 
     * @param pack
     * @param entryId
     * @param png
     * @return
     * @throws IOException
     */
    private static byte[] readEntry(byte pack, int entryId, boolean png) throws IOException {
        InputStream inputstream = null;
    	// In cache mode the first headerSizes[pack] bytes of a pack are read only when a different
    	// pack is requested; later reads copy from that array.
    	if (cacheMode) {
            if (currentIndex != pack) {
            	inputstream = openStream(pack); 
                cachedData = readBytes(inputstream, 0, headerSizes[pack]);
                inputstream.close();
                inputstream = null;
            }
        } else 
        {
            inputstream = openStream(pack);
        }
    	int i;
    	int j;
    	// Entry n spans offsets[n-1] to offsets[n], and entry 0 starts at totalSizes. With
    	// totalSizes 31 and offsets {40, 100}, entry 0 is bytes 31 to 40 and entry 1 is bytes 40
    	// to 100.
    	if (entryId > 0) {
    		i = offsets[pack][entryId - 1];
    		j = offsets[pack][entryId] - i;
    	} else {
    		i = totalSizes[pack];
    		j = offsets[pack][entryId] - i;
    	}
        

        byte[] data = cacheMode ? copyBytes(cachedData, i, j)
                : readBytes(inputstream, i, j);
        byte[] result;
        if (png) {
        	// The descriptor is a count byte followed by big-endian two-byte entry ids. For
        	// example, {2, 0, 5, 0, 7} names entries 5 and 7, and each id must be at least 1.
        	short pngChunks[] = new short[data[0]] ;
            for (int i1 = 0, j1 = 1; i1 < pngChunks.length; i1++, j1 += 2) {
            	pngChunks[i1] = (short) ((data[j1] & 0xff) << 8 | data[j1 + 1] & 0xff);
            }
            // From here i tracks the position after the last byte read, because an open stream can
            // only move forward. Each chunk is reached by skipping the gap from there, so chunk
            // ids must be listed in file order.
            i += data.length;
            // PNG signature followed by the listed chunk entries
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(new byte[] { -119, 80, 78, 71, 13, 10, 26, 10});
            for (int k1 = 0; k1 < pngChunks.length; k1++) {           
                final short chunk = pngChunks[k1];
                final int gap = offsets[pack][chunk - 1] - i;
                final int size = offsets[pack][chunk]
                        - offsets[pack][chunk - 1];
                final byte chunkData[] = cacheMode ? copyBytes(cachedData, i + gap, size)
                        : readBytes(inputstream, gap, size);
                output.write(chunkData);
                i += gap + chunkData.length;
            }
            result = output.toByteArray();
            output.close();
        } else {
            result = data;
        }
        // Only the streaming path closes the stream here; cache mode keeps cachedData for the next
        // read.
        if (!cacheMode) {
            currentStream.close();
            currentStream = null;
        }
        return result;
    }

    private static final byte[] readChunk(byte pack, int id) throws IOException {
         return readEntry(pack, id, false);
	}   

    /**
     * offset is relative to the stream's current position. skip may skip fewer bytes than asked,
     * hence the loop, and readFully fails if fewer than length bytes remain.
     */
    private static byte[] readBytes(final InputStream inputstream, int offset,
            int length) throws IOException {
        int skipped = 0;
        do {    
            skipped += inputstream.skip(offset - skipped);
        } while (skipped < offset);
        final byte data[];
        new DataInputStream(inputstream).readFully(data = new byte[length]);
        return data;
    }

    public static final void enableCache() {
        cacheMode = true;
        currentIndex = -1;
    }

    /**
     * Finds a named entry in the packs.
     * 
     * @param name
     * @return pack and entry index, or null if not found
     */
    private static int[] findResource(String name) {
        // Packs are searched in order and the first match wins, so a name that appears again in a
        // later pack is never reached.
        for (int pack = 0; pack < count; pack++) {
            for (int id = 0; id < stringCounts[pack]; id++) {
                if (names[pack][id].equals(name)) {
                	return new int[] { pack, id };
                }
            }
        }
        return null;
    }
  
    /**
     * A name found in a pack is read as a raw entry. Otherwise the jar resource is copied in
     * blocks of up to 1000 bytes, and any failure leaves the result null.
     */
    public static byte[] loadBytes(String name) {
         byte data[] = null;
       
        int location[];
        if ((location = findResource(name)) != null) {
            try {
                data = readChunk((byte) location[0], location[1]);
            } catch (Exception exception) {
            }
        } 
        else
        {        
            final InputStream inputstream = new Object().getClass()
                    .getResourceAsStream((new StringBuffer()).append("/")
                             .append(name).toString());
           
          final ByteArrayOutputStream output  = new ByteArrayOutputStream();
          
          int size = 0;
          byte[] buffer  = new byte[1000]; 
          
          try {
              do {
                if ((size = inputstream.read(buffer, 0, 1000)) != -1)
                {
                     output.write(buffer, 0, size);
                }
              } while (size != -1);
            data = output.toByteArray();
            output.close();
            inputstream.close();
              } catch (Exception exception2) {
             }
        }
        return data;
        }

    /**
     * Pack entries are always read as PNG descriptors. A failure in either path returns null
     * instead of throwing.
     */
    public static Image loadImage(String name) {
        Image image = null;
        byte data[];
        int location[];
        if ((location = findResource(name)) != null) {
           
            try {
                data = readEntry((byte) location[0], location[1], true);
                image = Image.createImage(data, 0, data.length);
            } 
            catch (Exception exception) {
            }
        } else {
            try {
                image = Image
                        .createImage((new StringBuffer()).append("/")
                                .append(name).toString());
            } catch (Exception exception1) {
            }
        }
        return image;
    }
   
    /**
     * Checks whether the resource is in a pack or available as a jar resource.
     * 
     * @param name
     * @return
     */
    public static boolean exists(String name) {
        try {
            if (findResource(name) != null)
            {
                return true;
            }
                
            final InputStream inputstream = (InputStream) (new Object()).getClass()
                    .getResourceAsStream(
                            (new StringBuffer()).append("/").append(name)
                                    .toString());
            if (inputstream == null)
            {
              return false;
            }
            inputstream.close();
        } catch (Exception exception) {
        }
        return true;
    }
}
