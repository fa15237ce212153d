package unnamed;

import javax.microedition.lcdui.Image;

public final class Hopper extends Actor {
	// Rows of the map where it reappears, used in turn.
	private static final int[] rows = { 5, 9 };
	private int rowIndex, state;
	private int health;
	private Timer delayTimer;
	private boolean spawned;
	private boolean firstTick;

	public Hopper(int x, int y, int halfWidth, int halfHeight, LevelScene parent) {
		// The halfWidth and halfHeight arguments are ignored; the hit box is always 29 by 36.
		super(x, y, 29, 36, parent);
		state = 1;
		rowIndex = 1;
		// Takes 30 hits in mode 1 before it is destroyed.
		health = 30;
		delayTimer = new Timer(50);
		spawned = false;
		firstTick = true;
	}

	public final void setSprite(Image image, int frameWidth, int frameHeight) {
		frameDelay = 2;
		createSprite(image, 59, 73, null);
	}

	public final void setStateAndFrames(int newState) {
		if (mode == newState)
			return;
		super.setStateAndFrames(newState);
		switch (newState) {
		case 5:
			setDirection(4);
			break;
		}
	}

	public final int getVelocityX() {
		switch (mode) {
		case 1:
			return (direction == 1) ? 5 : -5;
		default:
			return 0;
		}
	}

	public final int getVelocityY() {
		return velocityY;
	}

	public final int contactResult(boolean playerCarrying) {
		return 1;
	}

	public final void onHit(int damage) {
		if (mode != 1)
			return;
		// The HUD gets the health before this hit, divided by 3, so 30 shows 10 and 2 shows 0.
		HudPanel.getInstance().setBossHealth(health / 3);
		health--;
		if (health <= 0) {
			world.destroyMob(this);
			world.listener.onBossDefeated();
		}
	}

	public final void updateAnim() {
		advanceFrame();
		int current = sprite.getFrame();
		int last = sprite.getFrameSequenceLength() - 1;
		// Fires only on the last tick of the last frame, so the final frame is shown for its full
		// delay before mode 3.
		if (current == last && frameTick == frameDelay - 1) {
			setStateAndFrames(3);
			return;
		}
	}

	public final void stopOnBlock(boolean falling) {
		if (falling) {
			setState(2);
		} else {
			if (mode == 7)
				return;
			setState(0);
			if (mode != 1) {
				setStateAndFrames(1);
				setDirection(getTurnSign());
			}
		}
	}

	public final void walk() {
		// Cleared here, so onIdle sees it set only when it runs before the first walk.
		if (firstTick)
			firstTick = false;
		switch (state) {
		case 1: {
			// Face left and walk on.
			setDirection(-1);
			int stepX = getVelocityX();
			// Probes just below the leading foot, one pixel under the bottom edge.
			int checkX = (direction == -1) ? (x - halfWidth) : (x + halfWidth);
			int checkY = y + halfHeight + 1;
			// Stop when the tile below the leading edge is of type 4, 3 or 1
			int type = world.tileTypeAt(checkX, checkY);
			if (type == 4 || type == 3 || type == 1) {
				state = 2;
				setStateAndFrames(0);
				return;
			}
			moveBy(stepX, 0);
			break;
		}
		case 3: {
			// Walk right until the right edge of the map is reached, then hide
			setDirection(1);
			int stepX = getVelocityX();
			// Tiles are 32 pixels wide, so shifting the column count by 5 gives the map width in
			// pixels.
			int rightEdge = (world.mapColumns << 5);
			// Hides one step before the edge so the next move cannot carry it past the map.
			if (rightEdge - stepX - 1 <= x) {
				sprite.setVisible(false);
				state = 0;
				return;
			}
			moveBy(stepX, 0);
			break;
		}
		case 0: {
			// Reappear on the other row
			rowIndex = 1 - rowIndex;
			int py = world.tileToPixelY(rows[rowIndex]);
			setPos(x, py);
			setDirection(-1);
			state = 1;
			setStateAndFrames(5);
			sprite.setVisible(true);
			break;
		}
		}
	}

	public final void onIdle() {
		advanceFrame();
		if (firstTick) {
			setStateAndFrames(1);
			state = 1;
			return;
		}
		if (!spawned) {
			spawned = true;
			// Spawns three turrets 96, 192 and 288 pixels to the right, once per wave.
			for (int i = 1; i < 4; i++) {
				world.addItem(world.mobs, MovingPlatform.createTurret(x + i * 96, y, world, false));
			}
		}
		if (state == 2) {
			if (delayTimer.tick()) {
				// Move on once fewer than two mobs remain
				if (world.mobs.size() < 2) {
					// Cleared so a new wave of turrets is spawned on the next wait.
					spawned = false;
					state = 3;
					setStateAndFrames(1);
				}
			}
		}
	}
}
