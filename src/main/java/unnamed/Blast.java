/*
 * Builds a stationary effect walker from screen image 72. Its sprite sits at the given top-left
 * point, while the walker is placed at the image centre with half extents, joined to the world and
 * set to state 2.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Blast extends Walker
{
    private Blast(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    public static Blast create(int x, int y, LevelScene world)
    {
        Image image = AXE.Application.ScreenImages.getImage(72);
        Sprite sprite = new Sprite(image);
        sprite.setPosition(x, y);
        int halfWidth = image.getWidth() / 2;
        int halfHeight = image.getHeight() / 2;
        // With a 20x16 image at (100, 50), the walker is centred at (110, 58) with half extents 10
        // and 8.
        Blast blast = new Blast(x + halfWidth, y + halfHeight, halfWidth, halfHeight);
        blast.sprite = sprite;
        blast.setWorld(world);
        blast.setState(2);
        return blast;
    }

    public final void update()
    {
        super.update();
    }
}
