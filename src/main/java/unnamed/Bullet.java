/*
 * Creates a short-lived animated bullet: a 20x10 sprite from image 5 plays the bullet frame
 * sequence and is mirrored when direction is 1. Each update advances one frame and counts age.
 * Once age reaches the sequence length, the bullet removes itself from the world's sprite list.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Bullet extends Walker
{
    private int age = 0;
    public static Bullet create(int x, int y, int direction, LevelScene world)
    {
        // The centre starts 10 left and 5 up of (x, y), so the sprite's top-left ends at (x - 20,
        // y - 10); direction 1 moves the centre to x + 10, putting the sprite at (x, y - 10).
        int centerX = x - 10;
        int centerY = y - 5;
        Sprite sprite = new Sprite(AXE.Application.ScreenImages.getImage(5), 20, 10);
        sprite.setFrameSequence(AXE.Application.GameData.bulletFrames);
        if(direction == 1)
        {
            centerX = x + 10;
            sprite.setTransform(Sprite.TRANS_MIRROR);
        }
        Bullet bullet = new Bullet(centerX, centerY, 10, 5);
        sprite.setPosition(centerX - 10, centerY - 5);
        bullet.sprite = sprite;
        bullet.setWorld(world);
        return bullet;
    }
    
    private Bullet(int x, int y, int width, int height)
    {
        // Half extents are fixed at 10 by 5, matching the 20x10 frame, whatever width and height
        // are passed.
        super(x, y, 10, 5);
    }

    public final void update()
    {
        age++;
        if(sprite != null)
        {
            sprite.nextFrame();
        }
        if(age >= sprite.getFrameSequenceLength())
        {
            world.removeItem(world.sprites, this);
        }
    }
}
