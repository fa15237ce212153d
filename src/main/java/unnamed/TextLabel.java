/*
 * TextLabel is a widget that draws one string in a bitmap font. It caches width, height and a
 * baseline derived from the font each time the text is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget {
   
    private String text;

    
    private BitmapFont font;

 
    private int textY;

 
    public TextLabel() {
    }

    
    public TextLabel(int x, int y, String text, BitmapFont font) {
        // The x argument is ignored and x starts at 0. Callers place the label afterwards with
        // setX, as OptionsScreen does.
        this.x = 0;
        this.y = y;
        this.text = text;
        this.font = font;

        updateLayout();
    }

    public final void paint(Graphics g) {
        font.drawText(g, text, x, textY);
    }

  
    public final void setText(String text) {
        this.text = text;
        updateLayout();
    }

    /**
     * Width assumes a fixed character width: 6 characters at 8 pixels give 48. When the font or
     * text is null, the previous sizes stay as they were.
     */
    private void updateLayout() {
        if (font == null || text == null) {
            return;
        }

        width = text.length() * font.getCharWidth();
        height = font.getLineHeight();
        textY = y + font.getLineHeight() - font.getOffsetY();

    }
}
