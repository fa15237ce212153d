/*
 * A projectile that flies straight up from its owner. In state 101 it rises 15 px per tick. It is
 * dropped after 200 px or on tile type 2, and its owner goes back to state 0. Tile type 8 or 9
 * latches it and switches to state 102. In that state each tick lifts the owner 30 px using the
 * lift frame sequence. finish sets state 103 and takes it out of the scene's harpoon list.
 */
package unnamed;

import AXE.Application.GameData;

public final class Harpoon extends Walker {
	private LevelScene scene;
	private int maxDistance;
	private int travelled = 0;
	private int speed;
	private int lastTravel = 0;
	private boolean firstFrame;
	private Actor owner;

	public Harpoon(int x, int y, int w, int h, Actor owner, LevelScene world) {
		super(x, y, 7, 5);
		firstFrame = true;
		scene = world;
		this.owner = owner;
		speed = 15;
		maxDistance = 200;
		owner.setStateAndFrames(11);
		setState(101);
	}

	protected final void onStateTick() {
		switch (this.mode) {
		case 101:
			if (travelled >= maxDistance) {
				finish();
				owner.setStateAndFrames(0);
			}

			int tileTop = scene.tileTypeAt(x, y);
			if (tileTop == 2) {
				finish();
				owner.setStateAndFrames(0);
			}
			// Tile type 8 or 9 stops the missile; from then on it pulls its owner up
			if (tileTop == 8 || tileTop == 9) {
				sprite.setFrame(1);
				travelled += 16;
				setState(102);
				return;
			}
			moveBy(0, -speed);
			travelled += speed;
			break;
		case 102:
			// The pull ends once lastTravel passes travelled, or when the owner enters mode 6,
			// which is left as it is. For example, latching after 90 px makes travelled 106, and
			// lastTravel 0, 15 … 105 gives eight lifts of 30 px.
			if (lastTravel > travelled || owner.mode == 6) {
				finish();
				if (owner.mode != 6)
					owner.setStateAndFrames(0);
				return;
			}
			// On the first pull tick, tile type 2 at any of three spots 32 px above it releases
			// the harpoon without lifting. Those spots are centre, 16 px left and 16 px right.
			if (firstFrame) {
				firstFrame = false;
				int tile = scene.tileTypeAt(x, y - 32);
				int tileLeft = scene.tileTypeAt(x - 16, y - 32);
				int tileRight = scene.tileTypeAt(x + 16, y - 32);
				if (tile == 2 || tileLeft == 2 || tileRight == 2) {
					finish();
					owner.setStateAndFrames(0);
					return;
				}
			}
			owner.setDirection(3);
			int deltaY = -(speed + 15);
			int deltaX = 0;
			owner.sprite.setFrameSequence(GameData.liftSequence);
			if (owner != null)
				owner.moveBy(deltaX, deltaY);
			lastTravel += speed;
			break;
		}
	}

	private void finish() {
		setState(103);
		this.scene.removeItem(this.scene.harpoons, this);
	}
}
