/*
 * Draws text from a strip of 10x9 glyph frames, where a character's frame number is its index in
 * the character map. Every drawing method ends in drawGlyphs, which paints one Sprite frame per
 * character. drawAligned first trims the text and shifts the start point for the anchor.
 * drawMultiline first wraps with wrapText, then splits at '\r' or '~'. dir 0 runs text rightward
 * with lines going down; dir 1 rotates glyphs 90 degrees, runs text downward and steps lines to
 * the left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont {
    private Sprite sprite;
    private String charMap;
    private int charWidth;
    private int lineHeight;
    private int offsetY;
    private int spacing;

    /**
     * Frame n must hold the glyph for map.charAt(n); all metrics are fixed here.
     */
    public BitmapFont(Image textures, int width, int height, String map, int spacing, int alt) {
        // Glyphs are 10x9 frames of the texture strip
        sprite = new Sprite(textures, 10, 9);
        // Puts the reference pixel at the frame's bottom-left corner, the point Sprite keeps fixed
        // on screen when setTransform rotates a glyph for vertical text.
        sprite.defineReferencePixel(0, 9);

        this.charWidth = 10;

        this.lineHeight = 9;
        this.offsetY = 0;
        this.spacing = 7;

        this.charMap = map;
    }

    public final void drawText(Graphics g, String text, int x, int y) {
        drawGlyphs(g, text, x, y, 0, 0);
    }

    // y is the baseline; trim strips leading and trailing newlines and spaces
    public final void drawAligned(Graphics g, String s, int x, int y, int anchor, boolean trim, int dir){
      // Runs of '\r', '~' and ' ' are removed from both ends. For example "  ab~" gives spaces = 2
      // and temp "ab~"; the backward scan stops at index 1, spaces becomes 2, and delete(2, 3)
      // leaves "ab".
      if(trim && s.length() > 0){
        String trimmed = s;
        char first = trimmed.charAt(0);
        char end = trimmed.charAt(trimmed.length()-1);
        if((first == '\r') || (first == '~')||(first == ' ')||(end == '\r')||(end == '~')||(end == ' ')){
          int spaces = 0;
          while ((first == '\r') || (first == '~')||(first == ' ')){
            spaces++;
            // A string made only of these characters leaves nothing to draw.
            if (spaces == trimmed.length()) {
              return;
            }
            first = trimmed.charAt(spaces);
          }
          StringBuffer temp = new StringBuffer(trimmed.substring(spaces));
          spaces = temp.length()-1;
          end = temp.charAt(spaces);  
          // This scan cannot go below index 0, because the forward scan left another character at
          // the start of temp.
          while ((end == '\r') || (end == '~')||(end == ' ')){
            spaces--;
            end = temp.charAt(spaces);
          }
          spaces++;
          temp.delete(spaces,temp.length());
          trimmed = temp.toString();
        }
        s = trimmed;
      }
      // Horizontal alignment with respect to the width of
      // the string;
      int charCount = s.length();
      // Every character, spaces included, counts as charWidth, so "ok" is 20 wide. Anchor 1 then
      // starts drawing at x - 10 and anchor 2 at x - 20; any other anchor starts at x.
      int trueWidth = charCount * charWidth;
      int horizontalOffset = 0;

      // Centre the string on x.
      if (anchor == 1) {
        horizontalOffset = trueWidth / 2;
      }
      // Align the right edge of the string to x.
      else if (anchor == 2) {
        horizontalOffset = trueWidth;
      }
      drawGlyphs(g, s, x, y, horizontalOffset, dir);
    }

    public final void drawMultiline(Graphics g, String s, int x, int y, int anchor, int width, int dir) {
      s = wrapText(s, width);
      int lineY = y;
      int lineX = x;
      int startIndex = 0;
      int i = 0;
      char letter;
      int length = s.length();
      for (; i < length; i++) {
        letter = s.charAt(i);
        // The separator is never drawn, since the substring stops before it and startIndex moves
        // past it. Two separators in a row still advance by one empty line.
        if (letter == '\r' || letter == '~') {
          drawAligned(g, s.substring(startIndex, i), lineX, lineY, anchor, true, dir);
          // The character after the newline, if any.
          startIndex = i + 1;

          if(dir == 0){
            lineY += lineHeight;
          } else {
            lineX -= lineHeight;
          }
        }
      }
      // Draw the remainder
      drawAligned(g, s.substring(startIndex, i), lineX, lineY, anchor, true, dir);
    }

     /**
      * Returns the number of lines contained in s.
      */
    public static int countLines(String s) {

        // Starts at 1 because n separators split the string into n + 1 lines, so "" gives 1, "a~b"
        // gives 2 and "a~" also gives 2.
        int result = 1;
        char letter;
        int length = s.length();

        for (int i = 0; i < length; i++) {

            letter = s.charAt(i);

            if (letter == '\r' || letter == '~') {

                result++;
            }
        }

        return result;
    }

    private int textWidth(String s)
    {
      return (s.length() * charWidth);
    }

    public final int getSpacing() {
        return spacing;
    }

    public final int getCharWidth() {
        return charWidth;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    /**
     *  Returns a string representing s wrapped for the specified screen width.
     */

     public final String wrapText(String s, int width){

      // Greedy wrap measured with textWidth: a space closes a word, which joins the line if word
      // plus line fit in width, or else starts a new line after a '~'. Words are never split,
      // lines keep their trailing space for drawAligned to trim, and the last word follows the
      // same test. With width 50, "aa bb cc" gives "aa bb ~cc": "aa " is 30 and adding "bb" makes
      // 50, which fits, but "cc" against 60 does not.
      StringBuffer result=new StringBuffer();
      int strLen=s.length();
      
      StringBuffer currentLineBuffer=new StringBuffer();
      StringBuffer currentWordBuffer=new StringBuffer();
      
      
      // Loop through each character
      for (int i = 0; i < strLen; i++) {
        
        char currentChar=s.charAt(i);
        if (currentChar==' ') { // end of word
          if(textWidth(currentWordBuffer.toString())+textWidth(currentLineBuffer.toString())<=width){
            currentLineBuffer.append(currentWordBuffer).append(currentChar);
            currentWordBuffer.delete(0,currentWordBuffer.length());
          }
          else{
            result.append(currentLineBuffer).append('~');
            currentLineBuffer.delete(0,currentLineBuffer.length());
            currentLineBuffer.append(currentWordBuffer).append(currentChar);
            currentWordBuffer.delete(0,currentWordBuffer.length());
          }
        }
        else if(currentChar=='\r' || currentChar=='~'){
          currentLineBuffer.append(currentWordBuffer).append('~');
          result.append(currentLineBuffer);
          currentLineBuffer.delete(0,currentLineBuffer.length());
          currentWordBuffer.delete(0,currentWordBuffer.length());
        }
        else currentWordBuffer.append(currentChar);
      }
      
      //deal with remainding
      if(textWidth(currentWordBuffer.toString())+textWidth(currentLineBuffer.toString())<=width)
        result.append(currentLineBuffer).append(currentWordBuffer);
      else result.append(currentLineBuffer).append('~').append(currentWordBuffer);
        
        return result.toString();
    }

    private void drawGlyphs(Graphics g, String text, int x, int y, int xOffset, int dir) {
        // Set on every call because the sprite keeps whatever transform was last set.
        int transform = (dir == 0) ? Sprite.TRANS_NONE : Sprite.TRANS_ROT90;
        sprite.setTransform(transform);

        // Initialization depends on orientation
        int horizontalOffset = x - xOffset;
        // y is the baseline, so with y 100 the 9-high glyph spans rows 91 to 99.
        int verticalOffset = y - (lineHeight) + offsetY;

        if(dir == 1){
          verticalOffset = y - xOffset;
          horizontalOffset = x - (lineHeight) + offsetY;
        }
    
        // Loop through each character
        int length = text.length();
        char letter;

        for (int i = 0; i < length; i++) {
            letter = text.charAt(i);
            if(letter != ' '){
                // A character missing from charMap gives index -1, for which Sprite.setFrame
                // throws IndexOutOfBoundsException; DialogScreen and HelpScreen wrap drawAligned
                // in try/catch.
                sprite.setFrame(charMap.indexOf(letter));
                sprite.setPosition(horizontalOffset, verticalOffset);
                sprite.paint(g);
            }
            // Spaces are not painted but still advance by charWidth, matching the width
            // drawAligned used for alignment.
            if(dir == 0) horizontalOffset += charWidth;
            else verticalOffset += charWidth;
        }
    }
}
