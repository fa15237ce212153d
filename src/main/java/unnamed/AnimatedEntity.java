/*
 * A short-lived animated sprite centred on a point in a level scene. Each update shows the next
 * frame whenever the delay timer fires. It counts ticks and removes itself from the scene's sprite
 * list once the count passes duration.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedEntity extends Entity {
	private int elapsed = 0;
	private int duration;
	private int delay = 0;
	private Timer delayTimer;

	public static AnimatedEntity createSprite(LevelScene parent, int x, int y, Image source, int imageWidth, int imageHeight,
			int[] sequence, int duration, int delay) {
		AnimatedEntity entity = new AnimatedEntity(x, y, imageWidth / 2, imageHeight / 2);
		Sprite sprite = new Sprite(source, imageWidth, imageHeight);
		sprite.setPosition(entity.x - entity.halfWidth, entity.y - entity.halfHeight);
		sprite.setFrameSequence(sequence);
		entity.sprite = sprite;
		entity.world = parent;
		entity.delay = 0;
		entity.delayTimer = new Timer(entity.delay);
		entity.duration = duration;
		return entity;
	}

	private AnimatedEntity(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public final void update() {
		if (sprite != null && delayTimer.tick()) {
			sprite.nextFrame();
		}
		// Removal comes on the tick after elapsed exceeds duration. With duration 3, elapsed runs
		// 0 to 4, so the entity is removed on its fifth update.
		if (elapsed > duration) {
			world.removeItem(world.sprites, this);
			return;
		}
		elapsed++;
	}
}
