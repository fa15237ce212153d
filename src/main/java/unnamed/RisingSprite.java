/*
 * Moves a copied sprite up and then down at a fixed speed, keeping its centre and sprite in step.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class RisingSprite extends Walker {
    private int step;
    private int targetStep;
    private int speed;
    private int[] frameSeq;

    public RisingSprite(int x, int y, LevelScene level) {
        super(x, y, 0, 0);
        this.world = level;
    }

    /**
     * Setup must run before update, because the constructor leaves the sprite unset.
     */
    public final void setup(Sprite sprite, int width,
                             int height, int startFrame, int[] sequence, int[] alternateSequence, int delay) {
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        // Copies the given sprite, so moving and framing this one leaves the source unchanged.
        this.sprite = new Sprite(sprite);
        this.sprite.setPosition(this.x - this.halfWidth, this.y - this.halfHeight);
        this.sprite.defineReferencePixel(this.halfWidth, this.halfHeight);
        frameSeq = sequence;
        this.sprite.setFrameSequence(frameSeq);
        this.speed = 8;
        this.targetStep = 1;
    }

    // Moves up for the first steps, then down
    public final void update() {
        // Step starts at 0 and the target is 1, so the first two updates move up 8 pixels each,
        // and every later update moves down 8.
        int dy = this.step > this.targetStep? this.speed : -this.speed;
        // Step stops at 2, so the count cannot grow without bound.
        if (this.step <= this.targetStep) ++this.step;

        this.x = this.x;
        this.y += dy;
        this.sprite.move(0, dy);
    }

    public final int getVelocityX() {
        return (this.sprite.getRawFrameCount() > 1) ? 0 : 5;
    }

    public final int getVelocityY() {
        return 0;
    }
}
