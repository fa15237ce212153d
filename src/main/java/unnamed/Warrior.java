/*
 * Drives a player-controlled fighter inside a LevelScene. handleCommand turns input codes into
 * mode changes, directions and attacks. The movement methods (walk, applyMotion, moveForward,
 * updateAnim, onDie, onClimb) read getDeltaX and getDeltaY for the current mode and direction,
 * then probe tile types at the body's edges before moving. setStateAndFrames is where entering a
 * mode has side effects, such as spawning bullets, dropping a carried item or starting recovery,
 * and it resets the jump, knockback and climb counters the movement methods advance. update
 * handles blinking, recovery, strike cooldown and the end of the strike overlay, which calls
 * updateSwing to choose a projectile.
 */
package unnamed;

import AXE.Application.GameData;
import AXE.Application.ScreenImages;
import AXE.Application.Midlet;
import AXE.Application.GameState;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Warrior extends Actor {
    /**
     * Tile type found 40 px below the centre by interactWithTiles; the tile fields below are also
     * scratch values for that method.
     */
    private int groundTile;
    private int cellValue;
    private int tileX;
    private int tileLeftX;
    private int tileY;
    /**
     * Static, so the value is shared by every Warrior. handleCommand sets it to 1 or 2 when
     * turning while in mode 3, and command 5 only attacks while it is 0; nothing shown sets it
     * back to 0.
     */
    public static byte turnState = 0;
    /**
     * 0 fires a plain shot, 1 uses burstCount bursts, 2 uses waveCount waves; see
     * updateSwing for how it falls back between them.
     */
    public int swingPhase = 0;
    public int waveCount = 0;
    public int burstCount = 0;
    /**
     * Counts rising ticks of a jump or knockback in updateWalk; moveForward turns the jump into a
     * fall once it reaches 10.
     */
    private int jumpTicks = 0;
    /**
     * Counts onDie steps so the body first rises and then sinks; reset when die enters state 7.
     */
    private int bounceCount = 0;
    /**
     * Counts onClimb calls while in state 10; reset when state 10 is entered.
     */
    private int fallCount = 0;
    /**
     * Counts updateAnim calls while knocked back in state 6; a sixth call switches to falling.
     */
    private int knockbackTicks = 0;
    /**
     * Set by attackFrom to the side the body is pushed toward (1 or -1), and set to 3 by tryStep
     * when a wall stops the knockback; updateAnim picks fall direction 7 only for -1.
     */
    private int knockbackDirection;

    /**
     * The strike overlay started by command 5 in modes 2, 3, 5 and 9 runs while this is true;
     * update ends it after four ticks.
     */
    private boolean animating = false;
    private int animTicks = 0;
    /**
     * Blocks a new strike overlay until update has counted it down from 10.
     */
    private int cooldownTicks = 0;
    /**
     * The frame sequence and frame that were showing when the strike overlay began, restored by
     * update when the overlay ends.
     */
    private int[] savedFrameSequence;
    private int savedFrame;

    /**
     * Cleared on entering climb state 9 and set again by any state other than 9 or 2, so a jump
     * that starts from a climb cannot grab the same climb tile at once.
     */
    private boolean canClimb = true;
    private boolean carrying = false;
    private boolean disabled = false;
    private boolean stunned = false;
    private boolean recovering = false;
    private int recoverTicks = 0;
    /**
     * Lets KEY_NUM1 and KEY_NUM3 start or bend only one diagonal jump; commands 2, 5 and KEY_NUM7
     * clear it, and so does every real state change.
     */
    private boolean actionLocked;
    private int jumpSpeed;
    private int fallSpeed;
    private int hitPoints;
    private int[] knockdownFrames;

    /**
     * The width and height arguments are ignored; the collision box is always 16 by 35.
     */
    private Warrior(int x, int y, int width, int height, LevelScene world) {
        super(x, y, 16, 35, world);
        new Timer(25);
        new Timer(15);
        this.actionLocked = false;
    }

    /**
     * The given y is treated as the feet, so the box is built 35 px higher. The Actor frame slots
     * are filled from GameData, movement speeds and 3 hit points are set, and the sprite is placed
     * 20 px left of the box edge, the same offset setPos uses.
     */
    public static Warrior create(int x, int y, LevelScene world) {
        Warrior warrior = new Warrior(x, y - 35, 16, 35, world);
        Image image = ScreenImages.getImage(3);
        warrior.idleFrames = GameData.warriorIdle;
        warrior.walkFrames = GameData.warriorWalk;
        warrior.jumpFrames = GameData.warriorJump;
        warrior.landFrames = GameData.warriorCrouch;
        warrior.hurtFrames = GameData.warriorAttack;
        warrior.attackFrames = GameData.warriorFall;
        warrior.deadFrames = GameData.warriorHurt;
        warrior.swimFrames = GameData.warriorClimb;
        warrior.stopFrames = GameData.warriorDeath;
        warrior.knockdownFrames = GameData.warriorKnockdown;
        warrior.speed = 6;
        warrior.jumpSpeed = 9;
        warrior.fallSpeed = 15;
        warrior.jumpDrift = 4;
        warrior.fallDrift = 10;
        warrior.hitPoints = 3;
        warrior.sprite = new Sprite(image, 72, 70);
        warrior.sprite.setFrameSequence(warrior.idleFrames);
        warrior.sprite.setPosition(warrior.x - warrior.halfWidth - 20, warrior.y - warrior.halfHeight);
        warrior.sprite.defineReferencePixel(warrior.halfWidth, warrior.halfHeight);
        warrior.setState(0);
        return warrior;
    }

    /**
     * Head probe point: 5 px below the top of the box. updateWalk and applyMotion use it to find
     * climbable and blocking tiles above.
     */
    public final int getHeadY() {
        return this.y - this.halfHeight + 5;
    }

    /**
     * Codes -1 through 5 and the keypad codes select actions, but each is checked against the
     * current mode first. For example, command 4 while walking left (mode 1, direction -1)
     * reverses the direction, while command 4 in mode 0 enters walk mode 1 facing 1.
     */
    public final void handleCommand(int command) {
        if (this.disabled) {
            return;
        }
        // -999 marks "no direction change"
        int newDirection = -999;
        switch(command) {
            case -1:
                // Releasing input only stops walking or crouching; the carrying variant goes to
                // state 10, which spawns a bullet and walks at half speed.
                if (super.mode == 1 || super.mode == 3) {
                    if (this.carrying) {
                        this.setStateAndFrames(10);
                    } else {
                        this.setStateAndFrames(0);
                    }
                }
                break;
            case 1:
                switch(super.mode) {
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                    case 11:
                        return;
                    default:
                        this.setStateAndFrames(2);
                        this.setDirection(3);
                }
                return;
            case 2:
                // Falls through to the fall or climb checks: in climb mode 9 this drops into a
                // straight fall (direction 4, state 5), and most other modes crouch (state 3).
                this.actionLocked = false;
                switch(super.mode) {
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 11:
                        return;
                    case 9:
                        this.setDirection(4);
                        this.setStateAndFrames(5);
                        return;
                    default:
                        this.setStateAndFrames(3);
                        return;
                }
            case 3:
                if (super.mode == 3) {
                    turnState = 1;
                    this.setDirection(-1);
                    return;
                }
                // falls through to the shared left/right handling
            case 4:
                if (super.mode == 3) {
                    turnState = 2;
                    this.setDirection(1);
                    return;
                }

                switch(super.mode) {
                    case 1:
                        // Only a press against the current walking direction changes it; a press
                        // the same way leaves newDirection at -999 and falls through to break.
                        if (command == 3 && super.direction == 1 || command == 4 && super.direction == -1) {
                            newDirection = this.getOppositeDirection();
                        }
                        break;
                    case 2:
                        // During a jump (mode 2) left and right bend it into diagonal jump
                        // directions 5 and 6; during a fall (mode 5) they become fall drifts 7 and
                        // 8, which getDeltaX turns into ±jumpDrift and ±fallDrift.
                        newDirection = command == 3 ? 5 : 6;
                        break;
                    case 5:
                        newDirection = command == 3 ? 7 : 8;
                        break;
                    case 6:
                    case 7:
                    case 11:
                        break;
                    case 9:
                        newDirection = command == 3 ? -1 : 1;
                        break;
                    default:
                        this.setStateAndFrames(1);
                        newDirection = command == 3 ? -1 : 1;
                }

                if (newDirection != -999) {
                    this.setDirection(newDirection);
                    return;
                }
                break;
            case 5:
                this.actionLocked = false;
                if (!this.stunned) {
                    if (turnState == 0) {
                        switch(super.mode) {
                            case 2:
                            case 3:
                            case 5:
                            case 9:
                                // In the air, crouching or climbing, the attack only swaps in a
                                // strike animation over the current one; update restores it and
                                // fires through updateSwing. On the ground the attack enters state
                                // 4 and fires at once.
                                if (this.cooldownTicks <= 0) {
                                    this.cooldownTicks = 10;
                                    this.savedFrameSequence = this.currentFrames();
                                    this.savedFrame = this.sprite.getFrame();
                                    if (super.mode == 9) {
                                        this.sprite.setFrameSequence(GameData.warriorClimbStrike);
                                    } else if (super.mode == 3) {
                                        this.sprite.setFrameSequence(GameData.warriorCrouchStrike);
                                    } else {
                                        this.sprite.setFrameSequence(GameData.warriorStrike);
                                    }

                                    this.animating = true;
                                    this.animTicks = 0;
                                }
                                break;
                            case 4:
                            case 6:
                            case 7:
                            case 11:
                                return;
                            default:
                                this.setStateAndFrames(4);
                                this.updateSwing();
                        }
                    }
                }
                break;
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM3:
                switch(super.mode) {
                    case 2:
                    case 5:
                        // A diagonal jump key can bend an already running straight jump or fall
                        // (direction 3 or 4) into a diagonal only once, guarded by actionLocked.
                        if ((super.direction == 4 || super.direction == 3) && !this.actionLocked) {
                            this.setDirection(command == Canvas.KEY_NUM1 ? 5 : 6);
                            this.actionLocked = true;
                        }
                        break;
                    case 6:
                    case 7:
                    case 11:
                        break;
                    default:
                        if (!this.actionLocked) {
                            this.setStateAndFrames(2);
                            this.setDirection(command == Canvas.KEY_NUM1 ? 5 : 6);
                            this.actionLocked = true;
                        }
                }
                break;
            case Canvas.KEY_NUM7:
                this.actionLocked = false;
                switch(super.mode) {
                    case 0:
                        // At most one Harpoon may exist: a new shot is only created while the
                        // harpoons list is empty.
                        if (super.world.harpoons.size() == 0) {
                            Harpoon shot;
                            (shot = new Harpoon(this.x, this.y, 7, 5, this, super.world)).setImage(ScreenImages.getImage(69), 14, 10, GameData.smallShot);
                            super.world.addItem(super.world.harpoons, shot);
                        }
                    default:
                }
        }

    }

    /**
     * Blinking toggles visibility on every call while stunned or recovering. Recovery ends after
     * 30 counted calls, and the strike overlay ends on the fourth call after it started (animTicks
     * 1, 2, 3, then 4 > 3), which is when the projectile is fired.
     */
    @Override
    public final void update() {
        if (!this.disabled) {
            super.update();
            if (this.stunned || this.recovering) {
                this.sprite.setVisible(!this.sprite.isVisible());
            }

            if (this.recovering) {
                if (this.recoverTicks < 30) {
                    ++this.recoverTicks;
                } else {
                    this.setRecovering(false);
                }
            }

            if (this.cooldownTicks > 0) {
                --this.cooldownTicks;
            }

            if (this.animating) {
                ++this.animTicks;
                if (this.animTicks > 3) {
                    // The saved animation is not restored in idle, walk or climb modes, or when
                    // the previous state is 5; climbing gets climbFrames instead.
                    if (super.mode != 0 && super.mode != 1 && super.mode != 9 && super.previousState != 5) {
                        this.sprite.setFrameSequence(this.savedFrameSequence);
                        this.sprite.setFrame(this.savedFrame);
                    }

                    this.animating = false;
                    this.updateSwing();
                    if (super.mode == 9) {
                        this.sprite.setFrameSequence(this.swimFrames);
                    }
                }
            }
        }

    }

    /**
     * Horizontal step for the current mode. Walking gives ±speed (6), a diagonal jump ±jumpDrift
     * (4), a drifting fall ±fallDrift (10) and carrying-walk mode 10 gives ±speed/2, that is ±3;
     * every other case is 0.
     */
    public final int getDeltaX() {
        int delta;
        switch(super.mode) {
            case 1:
                if (super.direction == 1) {
                    return this.speed;
                }

                return -this.speed;
            case 2:
                delta = 0;
                if (super.direction == 5) {
                    delta = -this.jumpDrift;
                } else if (super.direction == 6) {
                    delta = this.jumpDrift;
                }

                return delta;
            case 5:
                // A stunned fall drifts nowhere unless direction is 4; both knockbackDirection
                // branches return 0.
                if (this.stunned && super.direction != 4) {
                    if (this.knockbackDirection == 3) {
                        return 0;
                    }

                    return 0;
                }

                delta = 0;
                if (super.direction == 7) {
                    delta = -this.fallDrift;
                } else if (super.direction == 8) {
                    delta = this.fallDrift;
                }

                return delta;
            case 6:
                return 0;
            case 10:
                int halfSpeed = this.speed / 2;
                if (super.direction == 1) {
                    return halfSpeed;
                }

                return -halfSpeed;
            default:
                return 0;
        }
    }

    /**
     * Vertical step: a jump rises 9 px per tick, a fall sinks 15 px or only 9 px while stunned,
     * and knockback mode 6 rises 9 px.
     */
    public final int getDeltaY() {
        switch(super.mode) {
            case 2:
                return -this.jumpSpeed;
            case 5:
                return this.stunned ? 9 : this.fallSpeed;
            case 6:
                return -9;
            default:
                return 0;
        }
    }

    /**
     * Moves the box and sprite by the same amount so they stay aligned, and advances one animation
     * frame on each non-zero move; a zero move leaves the animation paused.
     */
    public final void moveBy(int deltaX, int deltaY) {
        if (!this.disabled) {
            if (deltaX != 0 || deltaY != 0) {
                this.x += deltaX;
                this.y += deltaY;
                if (this.sprite != null) {
                    this.sprite.move(deltaX, deltaY);
                    this.sprite.nextFrame();
                }
            }
        }

    }

    @Override
    public final void setStateAndFrames(int state) {
        // Re-entering the current mode returns early, so none of the entry effects or counter
        // resets below repeat.
        if (super.mode == state) {
            return;
        }

        super.setStateAndFrames(state);
        this.actionLocked = false;
        switch(state) {
            case 0:
                // Reaching idle or climbing ends a stun and starts the 30-tick blinking recovery,
                // during which attackFrom has no effect.
                if (this.stunned) {
                    this.stunned = false;
                    this.setRecovering(true);
                }
                break;
            case 1:
                if (this.carrying) {
                    this.sprite.setFrameSequence(GameData.warriorCarryWalk);
                }
                break;
            case 2:
                this.release(false);
                break;
            case 5:
                // A fall keeps the horizontal sense of the jump: diagonal jump 5 or 6 becomes fall
                // drift 7 or 8, anything else falls straight (4).
                switch(super.direction) {
                    case 5:
                        this.setDirection(7);
                        break;
                    case 6:
                        this.setDirection(8);
                        break;
                    default:
                        this.setDirection(4);
                }

                this.jumpTicks = 0;
                this.release(false);
                break;
            case 6:
                this.knockbackTicks = 0;
                break;
            case 7:
                this.carrying = false;
                if (super.mode == 1) {
                    this.sprite.setFrameSequence(GameData.warriorWalk);
                }

                HudPanel.getInstance().setShowMessage(false);
                this.bounceCount = 0;
                break;
            case 9:
                if (this.stunned) {
                    this.stunned = false;
                    this.setRecovering(true);
                }

                this.canClimb = false;
                break;
            case 10:
                this.fallCount = 0;
                // Entering mode 10 drops a Bullet at the lower front corner: side 0 and the left
                // edge when facing -1, side 1 and the right edge otherwise.
                int side = super.direction == -1 ? 0 : 1;
                int spawnX;
                if (super.direction == -1) {
                    spawnX = this.x - super.halfWidth;
                } else {
                    spawnX = this.x + super.halfWidth;
                }

                int spawnY = this.y + super.halfHeight;
                super.world.addItem(super.world.sprites, Bullet.create(spawnX, spawnY, side, super.world));
        }

        // These resets run for every real state change, so only the state that uses a counter
        // keeps it; for example, entering state 5 zeroes both jumpTicks and knockbackTicks.
        if (state != 2) {
            this.jumpTicks = 0;
        }

        if (state != 6) {
            this.knockbackTicks = 0;
        }

        if (state != 9 && state != 2) {
            this.canClimb = true;
        }

    }

    /**
     * Probes the front edge after the step at a quarter of the height above and below the front
     * point. Tiles 1 and 2 block at either probe, tile 10 blocks only at the lower one and tile 6
     * blocks unless carrying. A blocked step slides as far as the world allows and switches to
     * idle.
     */
    protected final void walk() {
        int deltaX = this.getDeltaX();
        int upperOffset = -super.halfHeight / 2;
        int frontX = this.getFrontX() + deltaX;
        int upperY = this.getFrontY() + upperOffset;
        int lowerY = this.getFrontY() + super.halfHeight / 2;
        int upperTile = super.world.tileTypeAt(frontX, upperY);
        int lowerTile = super.world.tileTypeAt(frontX, lowerY);
        if (upperTile != 2 && lowerTile != 2 && lowerTile != 10 && upperTile != 1 && lowerTile != 1 && (upperTile != 6 && lowerTile != 6 || this.carrying)) {
            this.moveBy(deltaX, 0);
        } else {
            int offset = -super.halfHeight / 2;
            this.moveBy(super.world.slideX(this.getFrontX(), frontX), super.world.slideY(this.getFrontY() + offset, upperY));
            this.setStateAndFrames(0);
        }

        this.interactWithTiles();
    }

    /**
     * Acts only when the tile 40 px under the centre is type 10. The scan checks the columns under
     * x and under x - 31, and stops at the first HitZone that contains either one.
     */
    private void interactWithTiles() {
        this.groundTile = super.world.tileTypeAt(this.x, this.y + 40);
        if (this.groundTile == 10) {
            int index = 0;
            while (index < super.world.hitZones.size()) {
                HitZone zone = (HitZone) super.world.hitZones.elementAt(index);
                this.tileX = super.world.tileMap.tileColumn(this.x);
                this.tileLeftX = super.world.tileMap.tileColumn(this.x - 31);
                this.tileY = super.world.tileMap.tileRow(this.y + 40);
                if (!zone.contains(this.tileX, this.tileY) && !zone.contains(this.tileLeftX, this.tileY)) {
                    ++index;
                    continue;
                }

                if (zone.id == 0) {
                    for (int labelIndex = 0; labelIndex < super.world.platforms.size(); labelIndex++) {
                        MovingPlatform linked = (MovingPlatform) super.world.platforms.elementAt(labelIndex);
                        // Cell 1 becomes 3 with its right neighbour becoming 4, and cell 2 becomes
                        // 4 with its left neighbour becoming 3. Standing on cell 1 at column c
                        // therefore rewrites columns c and c+1.
                        this.cellValue = super.world.tileMap.layer.getCell(this.tileX, this.tileY);
                        if (this.cellValue == 1) {
                            super.world.tileMap.layer.setCell(this.tileX, this.tileY, 3);
                            super.world.tileMap.layer.setCell(this.tileX + 1, this.tileY, 4);
                        } else if (this.cellValue == 2) {
                            super.world.tileMap.layer.setCell(this.tileX, this.tileY, 4);
                            super.world.tileMap.layer.setCell(this.tileX - 1, this.tileY, 3);
                        }

                        // The zone is deactivated on each pass, and the scan returns at the first
                        // platform whose variant equals the zone's tag, which is switched on.
                        zone.deactivate();
                        if (linked.variant == zone.tag) {
                            linked.active = true;
                            return;
                        }
                    }

                    return;
                }

                if (zone.id == 1) {
                    // Tags 3, 4, 6 and 7 each spawn a Blast at its own fixed tile position; other
                    // tags only get the cell rewrite.
                    if (zone.tag == 3) {
                        super.world.addItem(super.world.solids, Blast.create(super.world.tileToPixelX(80), super.world.tileToPixelY(9), super.world));
                    } else if (zone.tag == 4) {
                        super.world.addItem(super.world.solids, Blast.create(super.world.tileToPixelX(22), super.world.tileToPixelY(12), super.world));
                    } else if (zone.tag == 6) {
                        super.world.addItem(super.world.solids, Blast.create(super.world.tileToPixelX(86), super.world.tileToPixelY(11), super.world));
                    } else if (zone.tag == 7) {
                        super.world.addItem(super.world.solids, Blast.create(super.world.tileToPixelX(16), super.world.tileToPixelY(13), super.world));
                    }

                    this.cellValue = super.world.tileMap.layer.getCell(this.tileX, this.tileY);
                    if (this.cellValue == 1) {
                        super.world.tileMap.layer.setCell(this.tileX, this.tileY, 3);
                        super.world.tileMap.layer.setCell(this.tileX + 1, this.tileY, 4);
                    } else if (this.cellValue == 2) {
                        super.world.tileMap.layer.setCell(this.tileX, this.tileY, 4);
                        super.world.tileMap.layer.setCell(this.tileX - 1, this.tileY, 3);
                    }

                    zone.deactivate();
                    return;
                }

                return;
            }
        }
    }

    /**
     * Probes three points at the feet (left edge, centre, right edge) after the step. Tiles 4 or 9
     * at all three let the fall continue. Tile 7 at any point is a stomp check. No tile 5 means
     * landing through steer, and tile 5 means riding the platform found there.
     */
    public final void applyMotion() {
        super.world.tileTypeAt(this.x, this.y - super.halfHeight);
        int leftX = this.x - super.halfWidth;
        int rightX = this.x + super.halfWidth;
        int centerX = this.x;
        int centerFeetY;
        int feetY = centerFeetY = this.y + super.halfHeight;
        int deltaX = this.getDeltaX();
        int deltaY = this.getDeltaY();
        int leftTile = super.world.tileTypeAt(leftX + deltaX, feetY + deltaY);
        int rightTile = super.world.tileTypeAt(rightX + deltaX, feetY + deltaY);
        int centerTile = super.world.tileTypeAt(centerX + deltaX, centerFeetY + deltaY);
        if (isSolidCell(leftTile) && isSolidCell(rightTile) && isSolidCell(centerTile)) {
            this.moveBy(deltaX, deltaY);
        } else if (isSpikeCell(leftTile) || isSpikeCell(rightTile) || isSpikeCell(centerTile)) {
            // Tile 2 at any probe stops the free move, so the body lands through steer while the
            // stomp check below still runs.
            if (leftTile != 2 && rightTile != 2 && centerTile != 2) {
                this.moveBy(deltaX, deltaY);
            } else {
                this.steer(leftX, feetY, centerX, centerFeetY, rightX, feetY);
            }

            int hitY = this.y + super.halfHeight;
            int hitX;
            // The stomp point is the lower left corner when the left probe hit tile 7, otherwise
            // the lower right corner; only the first visible mob containing it is tested.
            if (isSpikeCell(leftTile)) {
                hitX = this.x - super.halfWidth;
            } else {
                hitX = this.x + super.halfWidth;
            }

            int count = super.world.mobs.size();
            Actor target = null;
            for (int index = 0; index < count; index++) {
                Actor mob = (Actor) super.world.mobs.elementAt(index);
                if (mob.visible && mob.containsPoint(hitX, hitY)) {
                    target = mob;
                    break;
                }
            }

            if (target != null) {
                if (this.sprite.collidesWith(target.sprite, true)) {
                    target.onHit(1);
                    // The bounce goes diagonally to diagonal jump 5 when facing 0 and to 6
                    // otherwise. The listed mob types survive and take a second onHit(1), while
                    // any other mob is removed from the world.
                    int bounceDirection = super.facing == 0 ? 5 : 6;
                    this.setStateAndFrames(2);
                    // jumpTicks 6 shortens the bounce: moveForward switches to falling once it
                    // reaches 10, four ticks later.
                    this.jumpTicks = 6;
                    super.world.addItem(super.world.sprites, MovingPlatform.createBurst(this.x, this.y + super.halfHeight, super.world));
                    this.setDirection(bounceDirection);
                    if (!(target instanceof Hopper) && !(target instanceof CannonEnemy) && !(target instanceof ShooterEnemy) && !(target instanceof Crate) && !(target instanceof Spawner) && !(target instanceof Bomber)) {
                        super.world.destroyMob(target);
                    } else {
                        target.onHit(1);
                    }
                }
            }
        } else if (leftTile != 5 && rightTile != 5 && centerTile != 5) {
            // Tile 11 under the centre makes steer aim 8 px lower than the feet.
            if (centerTile == 11) {
                try {
                    this.steer(leftX, feetY + 7 + 1, centerX, centerFeetY + 7 + 1, rightX, feetY + 7 + 1);
                } catch (Exception e) {
                }
            } else {
                this.steer(leftX, feetY, centerX, centerFeetY, rightX, feetY);
            }
        } else {
            int platformX;
            int platformY;
            // The platform lookup uses the first probe that hit tile 5, checked in the order
            // centre, left, right.
            if (centerTile == 5) {
                platformX = centerX + deltaX;
                platformY = centerFeetY + deltaY;
            } else if (leftTile == 5) {
                platformX = leftX + deltaX;
                platformY = feetY + deltaY;
            } else {
                platformX = rightX + deltaX;
                platformY = feetY + deltaY;
            }

            this.grabbed = super.world.findPlatformAt(platformX, platformY);
            if (this.grabbed != null) {
                this.grabbed.setRider(this);
                this.release(true);
            }

            // Places the feet on the platform's top edge: sprite height minus halfHeight above the
            // platform y.
            this.setPos(this.x + deltaX, this.grabbed.getY() - (this.sprite.getHeight() - super.halfHeight));
            this.setGrounded(false);
        }

        // While the previous state is 2 the head point is checked for climbable tiles 8 or 9, which snap the
        // actor onto the climb row.
        if (super.previousState == 2) {
            int checkY = this.getHeadY() + deltaY;
            super.world.tileTypeAt(this.x - super.halfWidth + deltaX, checkY);
            int tile;
            if (((tile = super.world.tileTypeAt(this.x + deltaX, checkY)) == 8 || tile == 9) && this.canClimb) {
                this.setStateAndFrames(9);
                // Snaps the body so its y is the rounded-up tile edge of the probe plus halfHeight
                // minus 21, which puts the box on the climb row.
                this.setPos(this.x + deltaX, super.world.tileMap.roundUpToTile(checkY) + super.halfHeight - 5 - 16);
            }
        }

        this.interactWithTiles();
    }

    /**
     * With jumpSpeed 9 an unobstructed jump rises 10 × 9 = 90 px; the stomp bounce starts at 6, so
     * it rises 4 × 9 = 36 px.
     */
    public final void moveForward() {
        // A jump rises for 10 ticks (jumpTicks) before it turns into a fall.
        if (this.jumpTicks < 10) {
            this.updateWalk();
        } else {
            this.setStateAndFrames(5);
            this.applyMotion();
        }
    }

    public final void onLand() {
        this.setStateAndFrames(3);
    }

    /**
     * Plays the current sequence one frame per call and returns to idle on its last frame.
     */
    public final void onHurt() {
        if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
            this.setStateAndFrames(0);
        } else {
            this.sprite.nextFrame();
        }

    }

    /**
     * The first three calls (bounceCount 0, 1, 2) move up 8 px each, a rise of 24 px, and every
     * later call moves down 8 px.
     */
    public final void onDie() {
        int step;
        if (this.bounceCount > 2) {
            step = 8;
        } else {
            step = -8;
        }

        ++this.bounceCount;
        this.moveBy(0, step);
    }

    /**
     * In carrying-walk mode 10, the first three calls walk at half speed and the fourth returns to
     * idle.
     */
    public final void onClimb() {
        ++this.fallCount;
        if (this.fallCount > 3) {
            this.setStateAndFrames(0);
        } else {
            this.walk();
        }

    }

    /**
     * Knockback rises through updateWalk for five calls, and the sixth turns it into a fall with
     * knockdown frames. While stunned, getDeltaX keeps that fall from drifting sideways unless its
     * direction is 4. Each call also vibrates for 150 ms when vibration is enabled.
     */
    public final void updateAnim() {
        ++this.knockbackTicks;
        if (this.knockbackTicks > 5) {
            this.setStateAndFrames(5);
            if (this.knockbackDirection == -1) {
                this.setDirection(7);
            } else {
                this.setDirection(8);
            }

            this.sprite.setFrameSequence(this.knockdownFrames);
        } else {
            this.updateWalk();
        }

        if (GameState.isVibrationEnabled()) {
            Midlet.instance.display.vibrate(150);
        }

    }

    /**
     * Returns true only when the hit is applied. A hit from side -1 pushes toward 1 (diagonal 6),
     * and any other side pushes toward -1 (diagonal 5). It is refused while already knocked back,
     * stunned or recovering.
     */
    public final boolean attackFrom(int side) {
        if (super.mode != 6 && !this.stunned && !this.recovering) {
            if (side == -1) {
                this.knockbackDirection = 1;
                this.setDirection(6);
            } else {
                this.knockbackDirection = -1;
                this.setDirection(5);
            }

            this.stunned = true;
            this.setStateAndFrames(6);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slides from the edge point chosen by direction (centre for 4, left for 7, right otherwise)
     * as far as the world allows, then looks one pixel below the feet. Tile 4 under all three
     * points continues the fall through applyMotion; any other tile lands through
     * setGrounded(false).
     */
    private void steer(int leftX, int leftY, int centerX, int centerY, int rightX, int rightY) {
        int targetX;
        int targetY;
        if (super.direction == 4) {
            targetX = centerX;
            targetY = centerY;
        } else if (super.direction == 7) {
            targetX = leftX;
            targetY = leftY;
        } else {
            targetX = rightX;
            targetY = rightY;
        }

        this.moveBy(super.world.slideX(targetX, targetX + this.getDeltaX()), super.world.slideY(targetY, targetY + this.getDeltaY()));
        this.setDirection(4);
        int leftTile = super.world.tileTypeAt(this.x - super.halfWidth, this.y + super.halfHeight + 1);
        int rightTile = super.world.tileTypeAt(this.x + super.halfWidth, this.y + super.halfHeight + 1);
        int centerTile = super.world.tileTypeAt(this.x, this.y + super.halfHeight + 1);
        if (leftTile == 4 && rightTile == 4 && centerTile == 4) {
            this.applyMotion();
        } else {
            this.setGrounded(false);
        }

    }

    /**
     * Shared rising step for jumps and knockback, counting jumpTicks. If any head probe is neither
     * tile 4 nor 1, the body slides as far as the world allows, or takes a climb tile (8 or 9) at
     * the centre when canClimb allows it. If all three are 4 or 1, it steps through tryStep and
     * may latch onto a platform above the head.
     */
    private void updateWalk() {
        ++this.jumpTicks;
        int deltaX = this.getDeltaX();
        int deltaY = this.getDeltaY();
        int headY = this.getHeadY() + deltaY;
        int leftTile = super.world.tileTypeAt(this.x - super.halfWidth + deltaX, headY);
        int centerTile = super.world.tileTypeAt(this.x + deltaX, headY);
        int rightTile = super.world.tileTypeAt(this.x + super.halfWidth + deltaX, headY);
        if (leftTile != 4 && leftTile != 1 || centerTile != 4 && centerTile != 1 || rightTile != 4 && rightTile != 1) {
            if (centerTile == 8 || centerTile == 9) {
                if (this.canClimb) {
                    this.setStateAndFrames(9);
                    this.setPos(this.x + deltaX, super.world.tileMap.roundUpToTile(headY) + super.halfHeight - 5 - 16);
                    return;
                }

                this.tryStep();
                return;
            }

            this.moveBy(super.world.slideX(this.x, this.x + deltaX), super.world.slideY(this.y, this.y + deltaY));
            // Vertical velocity is zeroed whenever the head probe forces a slide.
            this.velocityY = 0;
        } else {
            this.tryStep();
            this.grabbed = super.world.findPlatformAt(this.x, this.y - super.halfHeight);
            // A platform is not grabbed again right after leaving climb state 9, so letting go
            // does not re-latch at once.
            if (this.grabbed != null && super.previousState != 9) {
                this.grabbed.setRider(this);
                this.setStateAndFrames(9);
                this.setPos(this.x, this.grabbed.getCenterY() + super.halfHeight - 5 - 16);
            }
        }

    }

    /**
     * Straight moves always step. Diagonal jumps probe the leading edge at the stepped position,
     * and tiles 2, 1 or 6 there turn the move into direction 3, which gets no horizontal drift in
     * jump mode.
     */
    private void tryStep() {
        if (super.direction != 5 && super.direction != 6) {
            this.moveBy(this.getDeltaX(), this.getDeltaY());
        } else {
            int stepX;
            if (super.direction == 5) {
                stepX = this.x - super.halfWidth;
            } else {
                stepX = this.x + super.halfWidth;
            }

            int tile;
            if ((tile = super.world.tileTypeAt(stepX + this.getDeltaX(), this.y + this.getDeltaY())) != 2 && tile != 1 && tile != 6) {
                this.moveBy(this.getDeltaX(), this.getDeltaY());
            } else {
                this.setDirection(3);
                if (super.mode == 6) {
                    // knockbackDirection 3 marks a knockback stopped by a wall.
                    this.knockbackDirection = 3;
                }
            }
        }

    }

    /**
     * Fires one spark 30 px ahead on the facing side, to the right only when facing is 2; crouch
     * mode 3 fires 30 px lower.
     */
    private void fireShot() {
        int direction = -1;
        int offsetX = -30;
        int offsetY = 0;
        if (super.mode == 3) {
            offsetY = 30;
        }

        if (super.facing == 2) {
            direction = 1;
            offsetX = 30;
        }

        super.world.addItem(super.world.sparks, MovingPlatform.createSpark(this.x + offsetX, this.y + offsetY, direction, 0, 0));
    }

    /**
     * Spends one burstCount and spawns three sparks at once with variants 1, 2 and 0.
     */
    private void fireBurst() {
        --this.burstCount;
        int direction = -1;
        int offsetX = -30;
        int offsetY = 0;
        if (super.mode == 3) {
            offsetY = 30;
        }

        if (super.facing == 2) {
            direction = 1;
            offsetX = 30;
        }

        super.world.addItem(super.world.sparks, MovingPlatform.createSpark(this.x + offsetX, this.y + offsetY, direction, 0, 1));
        super.world.addItem(super.world.sparks, MovingPlatform.createSpark(this.x + offsetX, this.y + offsetY, direction, 0, 2));
        super.world.addItem(super.world.sparks, MovingPlatform.createSpark(this.x + offsetX, this.y + offsetY, direction, 0, 0));
    }

    /**
     * Spends one waveCount on a single wave missile.
     */
    private void fireWave() {
        --this.waveCount;
        int direction = -1;
        int offsetX = -30;
        int offsetY = 0;
        if (super.mode == 3) {
            offsetY = 30;
        }

        if (super.facing == 2) {
            direction = 1;
            offsetX = 30;
        }

        Missile wave;
        (wave = new Missile(this.x + offsetX, this.y + offsetY, 24, 7)).setImage(ScreenImages.getImage(79), 48, 14, GameData.waveShot);
        wave.setDirection(direction);
        super.world.addItem(super.world.walls, wave);
    }

    public final void die() {
        this.setStateAndFrames(7);
    }

    /**
     * true starts a fall. false lands, unless already dead (7), idle (0) or attacking (4): it goes
     * idle, takes the direction from getTurnSign and drops Bullets at both lower corners with
     * sides 0 and 1.
     */
    public final void setGrounded(boolean falling) {
        if (falling) {
            this.setStateAndFrames(5);
        } else {
            if (super.mode != 7 && super.mode != 0 && super.mode != 4) {
                this.setStateAndFrames(0);
                this.setDirection(this.getTurnSign());
                super.world.addItem(super.world.sprites, Bullet.create(this.x - super.halfWidth, this.y + super.halfHeight, 0, super.world));
                super.world.addItem(super.world.sprites, Bullet.create(this.x + super.halfWidth, this.y + super.halfHeight, 1, super.world));
            }

        }
    }

    /**
     * Keeps the sprite 20 px left of the box edge and level with its top, matching create.
     */
    public final void setPos(int x, int y) {
        this.x = x;
        this.y = y;
        if (this.sprite != null) {
            this.sprite.setPosition(this.x - super.halfWidth - 20, this.y - super.halfHeight);
        }
    }

    public final boolean isCarrying() {
        return this.carrying;
    }

    /**
     * The argument is ignored. Once disabled, handleCommand, update and moveBy do nothing, and no
     * code shown clears the flag.
     */
    public final void disable(boolean ignored) {
        this.disabled = true;
    }

    /**
     * Ending recovery forces the sprite visible, since the blinking in update may have left it
     * hidden.
     */
    private void setRecovering(boolean recovering) {
        this.recovering = recovering;
        if (recovering) {
            this.recoverTicks = 0;
        } else {
            this.sprite.setVisible(true);
        }

    }

    /**
     * Tile 7 at the feet triggers the stomp check in applyMotion.
     */
    private static boolean isSpikeCell(int tile) {
        return tile == 7;
    }

    /**
     * In applyMotion, tile 4 or 9 under all three foot probes lets the step go ahead unchanged.
     */
    private static boolean isSolidCell(int tile) {
        return tile == 4 || tile == 9;
    }

    public final void playSpecialAnim() {
        this.sprite.setFrameSequence(GameData.warriorSpecial);
    }

    /**
     * Phase 2 (only in attack mode 4) prefers waves, then bursts; phase 1 prefers bursts, then
     * waves. The phase switches to whichever kind still has ammo, and both empty means phase 0 and
     * a plain shot. For example, phase 1 with burstCount 0 and waveCount 2 switches to phase 2 and
     * fires one wave, leaving waveCount 1. Phase 2 outside mode 4 fires a plain shot without
     * changing phase.
     */
    private void updateSwing() {
        if (this.swingPhase == 2 && super.mode == 4) {
            if (this.waveCount > 0) {
                this.fireWave();
                return;
            }

            if (this.burstCount > 0) {
                this.swingPhase = 1;
                this.fireBurst();
                return;
            }

            this.swingPhase = 0;
        } else if (this.swingPhase == 1) {
            if (this.burstCount > 0) {
                this.fireBurst();
                return;
            }

            if (this.waveCount > 0) {
                this.swingPhase = 2;
                this.fireWave();
                return;
            }

            this.swingPhase = 0;
        }

        this.fireShot();
    }
}
