import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 {
   public static final char[] alphabet;
   public static final int[] PALETTE = new int[]{3886167, 16763904, 6697728, 16737792, 13795368};
   public static int screenWidth;
   public static int screenHeight;
   public static int centerX;
   private static int cellSize;
   public static byte[] charIndices;
   Image arrowIcon;
   public static boolean active3;
   public static byte currentChar;
   public static byte cursorPos;
   public static byte buttonX;
   public static short rowHeight;
   public static short[] margins;
   public static short[] barPercents;
   Image arrowImage;
   public byte arrowStep = 0;
   public byte pageCount = 1;
   public byte blinkState = 0;

   private void paintStatus(Graphics graphics, int stage) {
      int startY;
      if (stage >> 1 < this.pageCount) {
         graphics.setColor(PALETTE[0]);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         if (this.arrowIcon == null) {
            this.arrowIcon = ResourcePack.loadImage("s3a.png");
         } else {
            drawClippedSprite(graphics, this.arrowIcon, (byte)2, currentChar, centerX - (Layout.frameSize(2, 0, 2) >> 1), rowHeight, 20);
         }

         if (stage % 2 == 1) {
            startY = centerX - (charIndices.length * buttonX >> 1);
            this.arrowStep = 0;

            // The glyph under the cursor is drawn highlighted
            for (byte current = 0; current < charIndices.length; startY += buttonX - 1) {
               if (current == cursorPos) {
                  this.drawGlyph(graphics, alphabet[charIndices[current]], startY, 4 * rowHeight + Layout.frameSize(2, 0, 3), (byte)1);
               } else {
                  this.drawGlyph(graphics, alphabet[charIndices[current]], startY, 4 * rowHeight + Layout.frameSize(2, 0, 3), (byte)0);
               }

               current++;
            }
         } else {
            int leftX;
            this.arrowStep = 0;
            graphics.setColor(PALETTE[1]);
            int midY = rowHeight + (Layout.frameSize(2, 0, 3) >> 1);
            leftX = centerX - (Layout.frameSize(2, 0, 2) >> 1) - 2 * rowHeight;
            int leftSteps = 0;

            int rightSteps;
            // Triangle growing to the right on the left side of the icon
            while(this.arrowStep < cellSize >> 1 && leftSteps < cellSize) {
               graphics.drawLine(leftX, midY - this.arrowStep, leftX, midY + this.arrowStep);
               ++this.arrowStep;
               ++leftX;
               ++leftSteps;
            }

            --this.arrowStep;
            leftX = centerX + (Layout.frameSize(2, 0, 2) >> 1) + rowHeight;

            // Triangle shrinking to the right on the right side of the icon
            for(rightSteps = 0; this.arrowStep >= 0 && rightSteps < cellSize; rightSteps++) {
               graphics.drawLine(leftX, midY - this.arrowStep, leftX, midY + this.arrowStep);
               --this.arrowStep;
               ++leftX;
            }

            drawText(graphics, Hero.labels[stage >> 1], centerX, 4 * rowHeight + Layout.frameSize(2, 0, 3), screenWidth, screenHeight, (byte)0, 17);
         }
      } else {
         graphics.setColor(PALETTE[0]);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         drawText(graphics, getString((short)185), centerX, 4 * rowHeight + Layout.frameSize(2, 0, 3), screenWidth, screenHeight, (byte)0, 17);
      }

   }

   private void paintBars(Graphics graphics) {
      graphics.setColor(PALETTE[0]);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.setColor(PALETTE[1]);
      graphics.drawLine(0, rowHeight, screenWidth, rowHeight);
      drawText(graphics, getString((short)179), centerX, margins[2], screenWidth, screenHeight, (byte)0, 17);
      int startX = screenWidth - 7 * Layout.frameSize(0, 0, 2) >> 1;
      short innerWidth = Layout.frameSize(0, 4, 2);
      short barWidth = Layout.frameSize(0, 2, 2);
      int arrowY = rowHeight + margins[2] + (Layout.frameSize(1, 2, 3) >> 1);
      int barTop = rowHeight + 3 * margins[2] + Layout.frameSize(1, 2, 3);
      int barBottom = screenHeight - 3 * rowHeight - 2 * margins[2] - Layout.frameSize(0, 2, 3);
      int barHeight = barBottom - barTop - 3 * margins[2];

      for(int bar = 0; bar < 4; ++bar) {
         graphics.setColor(PALETTE[2]);
         graphics.fillRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1), barTop, barWidth - (barWidth - innerWidth), barHeight);
         graphics.setColor(PALETTE[1]);
         graphics.fillRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1) + 2, barTop + 2 + (barHeight + 2) * (100 - barPercents[0 + bar]) / 100, barWidth - (barWidth - innerWidth) - 4, barHeight - 4 - barHeight * (100 - barPercents[0 + bar]) / 100);
         graphics.drawRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1), barTop, barWidth - (barWidth - innerWidth), barHeight);
         graphics.drawRect(startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1) + 2, barTop + 2, barWidth - (barWidth - innerWidth) - 4, barHeight - 4);
         drawClippedSprite(graphics, this.arrowImage, (byte)0, (byte)7, startX + 2 * bar * barWidth + (barWidth - innerWidth >> 1), barTop + 2 + (barHeight - 4) * (100 - barPercents[0 + bar]) / 100 - (Layout.frameSize(0, 7, 3) >> 1), 20);
         drawClippedSprite(graphics, this.arrowImage, (byte)0, (byte)(0 + bar), startX + 2 * bar * barWidth, barBottom, 20);
         if (bar == this.blinkState) {
            this.drawBlinkingIcon(graphics, startX + 2 * bar * barWidth + (barWidth >> 1) - 1, arrowY);
            drawText(graphics, getString((short)(180 + bar)), centerX, barBottom + rowHeight + Layout.frameSize(0, 2, 3), screenWidth, screenHeight, (byte)0, 17);
         }
      }

   }

}
