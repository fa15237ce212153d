package unnamed;

import javax.microedition.lcdui.Image;

public final class Skipper extends Actor {
	private Timer timer;

	public Skipper(int x, int y, int halfWidth, int halfHeight, LevelScene parent) {
		// The halfWidth and halfHeight arguments are ignored; the hit box is always 30 by 13.
		super(x, y, 30, 13, parent);
		// After the cooldown onLand sets mode 1, which makes it walk at 3 pixels per tick.
		timer = new Timer(250);
	}

	public final void setSprite(Image image, int frameWidth, int frameHeight) {
		frameDelay = 2;
		createSprite(image, 61, 27, null);
		setStateAndFrames(0);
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
			return (direction == 1) ? 3 : -3;
		default:
			return 0;
		}
	}

	public final int getVelocityY() {
		return velocityY;
	}

	/**
	 * With playerCarrying set, modes 0, 3 and 6 return 4, others 3; otherwise mode 3 gives 3, mode
	 * 6 gives 0, others 1.
	 */
	public final int contactResult(boolean playerCarrying) {
		if (playerCarrying) {
			switch (mode) {
			case 0:
			case 3:
			case 6:
				return 4;
			default:
				return 3;
			}
		}
		switch (mode) {
		case 3:
			return 3;
		case 6:
			return 0;
		default:
			return 1;
		}
	}

	/**
	 * Modes 0 and 3 die at once and mode 5 ignores hits; otherwise a hit of kind 0 or 2 kills,
	 * any other switches to mode 6.
	 */
	public final void onHit(int hitKind) {
		if (mode == 0) {
			world.destroyMob(this);
			return;
		}
		if (mode == 3) {
			world.destroyMob(this);
			return;
		}
		if (mode == 5)
			return;
		if (hitKind == 0 || hitKind == 2) {
			setStateAndFrames(0);
			world.destroyMob(this);
		} else {
			setStateAndFrames(6);
		}
	}

	public final void updateAnim() {
		advanceFrame();
		int current = sprite.getFrame();
		int last = sprite.getFrameSequenceLength() - 1;
		if (current == last && frameTick == frameDelay - 1) {
			setStateAndFrames(3);
			return;
		}
	}

	public final void onLand() {
		if (timer.tick()) {
			setStateAndFrames(1);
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
}
