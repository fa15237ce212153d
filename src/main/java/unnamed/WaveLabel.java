/*
 * Widget that draws one line of text with a BitmapFont, by default centred on its x. While waving,
 * it also draws two frames of an icon sheet near the left and right screen edges. setWaving and
 * setText size the per-character offset arrays, and animate moves those offsets back and forth.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WaveLabel extends Widget {

    private String text;

    private BitmapFont font;
    private int align = 1;
    private boolean waving = false;
    private SpriteSheet icon;

    private int[] baseX;
    private int[] offsetsX;
    private int[] speeds;

    public WaveLabel() {
    }

    private WaveLabel(int x, int y, int width, int height){
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      icon = new SpriteSheet(AXE.Application.ScreenImages.getImage(75), 6,15);
    }

    public WaveLabel(String text, int x, int y, int width, int height){
      this(x, y, width, height);
      this.text = text;
    }

    public WaveLabel(String text, int x, int y, int width, int height, int alignment) {
      this(text, x, y, width, height);
      this.align = alignment;
    }

    /**
     * paintAt, animate and setWaving all read font, so it must be set before any of them runs.
     */
    public final void setFont(BitmapFont font) {
      this.font = font;
    }

    /**
     * With height 18 and font spacing 7, centerOffset is 5, so with y 135 and dy 0 the baseline is
     * 135 + 18 - 5 = 148.
     */
    public final void paintAt(Graphics g, int dx, int dy) {
      // dy is subtracted from the label's bottom; the dx argument is ignored.
      int drawY = this.y + height - dy;

      // Center vertically inside of the label.
      int centerOffset = (height - font.getSpacing()) / 2;

      drawY -= centerOffset;

      if (waving) {
        try{
          icon.drawFrame(g, (short)0, 20, drawY -13);
          icon.drawFrame(g, (short)1, AXE.Application.GameState.screenWidth -20, drawY -13);
        }catch(Exception ex){
          ex.printStackTrace();
        }
      }

      font.drawAligned(g, text, this.x, drawY, this.align, false, 0);
    }

    public final void animate() {
      // The arrays stay null until setWaving(true) sizes them, and the catch makes animate do
      // nothing until then.
      try{
        for (int i = 0; i < offsetsX.length; i++) {

          int step = speeds[i] * 10;
          // A character's speed reverses when the next step would push its offset below 0 or past
          // width minus one character.
          if (offsetsX[i] + step < 0 || width - offsetsX[i] - font.getCharWidth() - step < 0) {
            speeds[i] = -speeds[i];
            step = -step;
          }

          offsetsX[i] += step;
        }
      }catch(NullPointerException npe){
      }
    }

    public final void setWaving(boolean flag) {
        waving = flag;
        if (flag) {
            offsetsX = new int[text.length()];
            speeds = new int[text.length()];
            baseX = new int[text.length()];
            int dx = 0;

            // Set up the start position, offset and speed for each
            // character.
            for (int i = 0; i < text.length(); i++) {
                // Characters start at -10 and are spaced charWidth + 1 apart, so 10-wide glyphs
                // give -10, 1 and 12.
                baseX[i] = dx-10;
                offsetsX[i] = 0;
                speeds[i] = 1;

                dx += font.getCharWidth() + 1;
            }
        }
    }

    public final void setText(String text) {

        // Needed to get the offsets and speeds arrays to the appropriate length.
        this.text = text;

        if (waving) {
            setWaving(true);
        }
    }
}
