import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 {
    private static int fillColor = -583316393;

    private static int borderColor = 0xFFFFCC00;

    public static final int[] PALETTE = { 3886167, 16763904, 6697728, 16737792, 13795368 };

    private static int cellSize;

    public static boolean active3;

    private void drawText(Graphics graphics, String text, int x, int y, int width, int height, byte imageIndex, int flags) {
        if (dirty3) {
            int maxCols = width / (bestTime - 1);
            int maxRows = height / bestScore;
            int startX = 0;
            int lineY = y;
            int unusedCounter = 0;
            int charX = 0;
            int unusedB = 0;
            int rowCount = 0;
            int unusedC = 0;
            int alignment = (flags & Graphics.HCENTER) > 0 ? 1 : (flags & Graphics.RIGHT) > 0 ? 8 : 4;

            if ((flags & Graphics.BOTTOM) > 0)
                lineY -= bestScore;

            int alignStart;
            switch (alignment) {
                case 1:
                    alignStart = x - ((bestTime - 1) * (text.length())) / 2;
                    startX = alignStart;
                    break;
                case 4:
                    alignStart = x;
                    startX = alignStart;
                    break;
                case 8:
                    alignStart = x - (bestTime - 1) * (text.length());
                    startX = alignStart;
                    break;
                default:
                    break;
            }

            // Wrap to a new line every maxCols characters, stopping after maxRows lines
            for (int index = 0; index < text.length() && rowCount <= maxRows; index++) {
                char ch = text.charAt(index);
                int column;
                if ((column = index % maxCols) == 0) {
                    charX = startX;
                    if (index > 0) {
                        lineY += cellSize;
                        rowCount++;
                    }
                } else {
                    charX += bestTime - 1;
                }
                drawGlyph(graphics, ch, charX, lineY, imageIndex);
            }
        } else {
            graphics.drawString(text, x, y, flags);
        }
    }

    private void drawGlyph(Graphics graphics, char ch, int x, int y, byte imageIndex) {
        if (dirty3) {
            int glyphIndex = ch - 32;
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            int originX = x;
            int originY = y;
            graphics.clipRect(originX, originY, bestTime, bestScore);
            int drawX;
            int drawY;
            if (ch >= 127) {
                // Glyph table entries are triples: character, base glyph, accent index
                for (int index = 0; index < glyphTable.length; index += 3) {
                    if (glyphTable[index] == ch) {
                        if (glyphTable[index + 1] >= 65 && glyphTable[index + 1] <= 90 && fontCaseMode == 7)
                            glyphTable[index + 1] = (short) (glyphTable[index + 1] - 32);
                        drawX = originX - (glyphTable[index + 1] % bestLevel) * bestTime;
                        drawY = originY - (glyphTable[index + 1] / bestLevel) * bestScore;
                        graphics.drawImage(tileImages[imageIndex], drawX, drawY, 20);
                        if (glyphTable[index + 2] != -1 && glyphTable[index + 2] != 6) {
                            drawX = originX - (97 + ((glyphTable[index + 2] % 8 >> 1))) % bestLevel * bestTime;
                            drawY = originY - margins[glyphTable[index + 2] / 8 + 2] - margins[glyphTable[index + 2] % 2] - (97 + ((glyphTable[index + 2] % 8 >> 1))) / bestLevel * bestScore;
                            graphics.setClip(originX, originY - margins[glyphTable[index + 2] / 8 + 2], bestTime, margins[2]);
                            graphics.drawImage(tileImages[imageIndex], drawX, drawY, 20);
                            break;
                        }
                        if (glyphTable[index + 2] != -1 && glyphTable[index + 2] == 6) {
                            drawX = originX - (97 + ((glyphTable[index + 2] % 8 >> 1))) % bestLevel * bestTime;
                            drawY = originY + bestScore - margins[4] - (97 + ((glyphTable[index + 2] % 8 >> 1))) / bestLevel * bestScore;
                            graphics.setClip(originX, originY + bestScore - margins[4], bestTime, margins[2]);
                            graphics.drawImage(tileImages[imageIndex], drawX, drawY, 20);
                        }
                        break;
                    }
                    if (glyphTable.length - 1 == index) {
                        drawX = originX - 119 % bestLevel * bestTime;
                        drawY = originY - 119 / bestLevel * bestScore;
                        graphics.drawImage(tileImages[imageIndex], drawX, drawY, 20);
                    }
                }
            } else {
                if (fontCaseMode == 7 && ch >= 'a')
                    glyphIndex -= 32;
                drawX = originX - glyphIndex % bestLevel * bestTime;
                drawY = originY - glyphIndex / bestLevel * bestScore;
                graphics.drawImage(tileImages[imageIndex], drawX, drawY, 20);
            }
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        } else {
            graphics.drawChar(ch, x, y, 20);
        }
    }

    private static void loadConfig() throws Exception {
        InputStream resourceAsStream = (new Object()).getClass().getResourceAsStream("/config.dat");
        DataInputStream stream;
        cellWidth = (stream = new DataInputStream(resourceAsStream)).readShort();
        configFlag = stream.readByte();
        configMode = stream.readByte();
        dirty3 = stream.readBoolean();
        configShort = stream.readShort();
        configName = stream.readUTF();
        visibleRows = stream.readByte();
        barWidth = stream.readByte();
        buttonState = stream.readByte();
        bonusIndex = stream.readByte();
        canvasHeight = stream.readInt();
        canvasWidth = stream.readInt();
        configLevelA = stream.readByte();
        configLevelB = stream.readByte();
        accel = stream.readByte();
        configEnabled = stream.readBoolean();
        configInt = stream.readInt();
        for (int index = 0; index < byteBuffer.length; index++) {
            byteBuffer[index] = stream.readByte();
            System.out.println("---- CONFIG soundList[" + index + "] = " + byteBuffer[index]);
        }
        stream.close();
    }

    private static void loadFonts() throws Exception {
        int unused = 0;
        InputStream resourceAsStream = (new Object()).getClass().getResourceAsStream("/fonts.dat");
        DataInputStream stream;
        rowHeight = (stream = new DataInputStream(resourceAsStream)).readShort();
        fontStyle = stream.readByte();
        fontCaseMode = stream.readByte();
        fontSpacing = stream.readByte();
        fontVariant = stream.readByte();
        int glyphCount;
        glyphTable = new short[glyphCount = stream.readInt()];
        for (int index = 0; index < glyphCount; index++) {
            glyphTable[index] = stream.readShort();
        }
        int marginCount;
        margins = new short[marginCount = stream.readInt()];
        for (int index = 0; index < marginCount; index++) {
            margins[index] = stream.readShort();
        }
        stream.close();
    }

    private static Image createBlankImage(int width, int height) {
        Image image = null;
        try {
            int[] pixels = new int[width * height];
            for (int i4 = 0; i4 < pixels.length; i4++) {
                pixels[i4] = fillColor;
            }
            for (int i4 = 0; i4 < width; i4++) {
                pixels[i4] = borderColor;
            }
            for (int i4 = pixels.length - width; i4 < pixels.length; i4++) {
                pixels[i4] = borderColor;
            }
            for (int i4 = 0, row = 0; row < height; row++) {
                pixels[i4] = borderColor;
                pixels[i4 += width - 1] = borderColor;
                i4++;
            }
            image = Image.createRGBImage(pixels, width, height, true);
        } catch (Exception e) {
            Graphics graphics;
            (graphics = (image = Image.createImage(width, height)).getGraphics()).setColor(PALETTE[0]);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(PALETTE[1]);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
        return image;
    }

    public final void loadImage() {
        bgImage = ResourcePack.loadImage("c" + String.valueOf(lastInput + 1) + ".png");
    }

    public static short cellWidth;

    public static short rowHeight;

    private static byte configFlag;

    public static byte configMode;

    public static byte fontStyle;

    public static byte fontCaseMode;

    public static byte fontSpacing;

    public static byte fontVariant;

    public static boolean dirty3;

    public static short configShort;

    public static String configName;

    public static byte visibleRows;

    public static byte barWidth;

    public static short[] glyphTable;

    public static short[] margins;

    public static byte buttonState;

    public static byte bonusIndex;

    public static int configInt;

    public static byte[] byteBuffer;

    Image[] spriteImages;

    Image background;

    Image[] tileImages;

    Image bgImage;

    public static byte configLevelA;

    public static byte configLevelB;

    public static byte accel;

    public static boolean configEnabled;

    public static int canvasWidth;

    public static int canvasHeight;

    public static int bestTime;

    public static int bestScore;

    public static int bestLevel;

    public static byte lastInput;
}
