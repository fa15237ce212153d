/*
 * Actor is a tile-walking character driven by an integer state held in mode. Each update() first
 * calls act() and then runs the handler for the current state. setStateAndFrames() changes the
 * state and loads the matching frame array from currentFrames(), so setFrames() and the sprite
 * must be ready before the first state change. walk() and tryStep() probe tile types through world
 * to decide whether to move, slide, turn or ride a platform. park() and reset() hide the actor and
 * restore it at the position it was built with.
 */
package unnamed;

public class Actor extends Walker implements Parkable {
   
    /**
     * Starts true and is only stored and returned here.
     */
    private boolean respawnable = true;

  
    protected int hitLeft;

  
    protected int hitTop;

  
    /**
     * Platform this actor is riding. tryStep sets it on a type 0x05 tile, and release(false)
     * clears it on both sides.
     */
    protected MovingPlatform grabbed;

   
    protected int [] idleFrames;

   
    protected int [] walkFrames;

    protected int [] jumpFrames;

  
    protected int [] landFrames;

    protected int [] hurtFrames;

    protected int [] attackFrames;

   
    protected int [] stopFrames;

   
    protected int [] swimFrames;

   
    protected int [] flyFrames;

  
    protected int[] deadFrames;

   
    private int[] climbFrames;

    protected int speed;

   
    protected int jumpDrift;

  
    protected int fallDrift;

   
    /**
     * Captured from the constructor's x and y. reset() moves the actor back to this point.
     */
    private int homeX;

    
    private int homeY;

   
    private boolean alive = true;

   
    /**
     * The given size goes to Walker. The hit offsets are fixed at 8 and 10 whatever size is
     * passed.
     */
    public Actor( int x, int y, int halfWidth, int halfHeight, LevelScene level) {
        super( x, y, halfWidth, halfHeight );

        this.hitLeft = 8;
        this.hitTop = 10;
        this.world = level;
        this.homeX = x;
        this.homeY = y;
    }

   
    public final void setRespawnable(boolean respawnable) {
        this.respawnable = respawnable;
    }

  
    public final boolean isRespawnable() {
        return respawnable;
    }

 
    /**
     * State 2 uses jumpDrift and state 5 uses fallDrift. Other states use speed, which is
     * positive only for direction 1.
     */
    public  int getVelocityX() {
        switch (mode) {
            case 2:
                return jumpDrift;
            case 5:
                return fallDrift;
            default:
                return direction == 1 ? speed : -speed;
        }
    }

    /**
     * Only state 5 has vertical motion, 15 per step. Every other state gives 0.
     */
    public int getVelocityY() {
        switch (mode) {
            default:
                return 0;
            case 5:
                return 15;

        }
    }
    /**
     * act() always runs before the state handler. States 8 and 9, and any unlisted value, run no
     * handler, so those actors only animate if act() does it.
     */
    public void update() {
        act();
        
        switch (mode) {
            case 0:
               onIdle();
               break; 
            case 1:
                walk();
                break;  
                
               
            case 2:
                onFall();
                break;
          
            case 3:
                onLand();
                break;
            case 4:
                onHurt();
                break;
            case 5:
                applyMotion();
                break;
            case 6:
                updateAnim();
                break; 
            case 7:
                onDie();
                break;
            case 10:
                onClimb();
                break;
            case 11:
                onCycleEnd();
                break;
        }
    }

    public void onCycleEnd() {
    }

    public void setStateAndFrames(int state) {
        if (mode == state) {
            return;
        }
        // The previous state is recorded only on a real change, so the animation restarts
        // only when the state changes.
        previousState = mode;
        mode = state;

        // currentFrames() reads mode, so it must come after the assignment above. A frame array
        // that setFrames left null is handed to the sprite unchanged.
        int[] frames = currentFrames();
        sprite.setFrameSequence(frames);
    }
    /**
     * A fall goes to state 5. A horizontal stop does nothing in state 7 or 1. Otherwise it starts
     * walking with the direction taken from getTurnSign().
     */
    public void stopOnBlock(boolean falling) {
        if (falling) {
            setStateAndFrames(5);
        } else {
            if ( mode == 7) {
                return;
            }
            if ( mode == 1) {
                return;
            }

            setStateAndFrames( 1);
            setDirection(getTurnSign());
        }
    }

   
    protected void onIdle() {
        advanceFrame();
    }

    
    /**
     * Tile type 0x04 ahead counts as open. The actor then checks the tile just below its leading
     * foot and turns back when that tile is 0x04 or 0x03. Any other tile ahead makes it slide up
     * to the blocking tile and reverse.
     */
    protected void walk() {
        int stepX = getVelocityX();
        if (stepX == 0) {
            return;
        }

        int tx = getFrontX() + stepX;
        int ty = getFrontY();

        int aheadType = world.tileTypeAt(tx, ty);

        if (aheadType == 0x04) {
            // The foot probe is one pixel under the bounding box on the side the actor faces.
            int footX = this.direction == -1 ? this.x - this.halfWidth : this.x + this.halfWidth;
            int footY = this.y + this.halfHeight + 1;
            int footType = world.tileTypeAt(footX, footY);
            if ((footType == 0x04) || (footType == 0x03)) {
                setDirection(this.getOppositeDirection());
            } else {
                moveBy(stepX, 0);
            }
        } else {
            moveBy(world.slideX(getFrontX(), tx), world.slideY(getFrontY(), ty));

            setDirection(this.getOppositeDirection());
        }
    }

    public void onFall() {
    }

    protected void applyMotion() {
        tryStep(getFrontX(), getFrontY(), getVelocityX(), getVelocityY(), true);
    }

    /**
     * Every branch returns true. The target row is taken from getVelocityY() rather than dy, while
     * moveBy still uses dy.
     */
    protected final boolean tryStep( int fromX, int fromY, int dx, int dy, boolean fall) {
        int tx = fromX + dx;
        int ty = fromY + getVelocityY();

        int tileType = world.tileTypeAt(tx, ty);

        switch (tileType) {
            case 0x04:
            case 0x07:
                moveBy(dx, dy);
                return true;
            case 0x05:
                grabbed = world.findPlatformAt(tx, ty);
                if (grabbed != null) {
                    grabbed.setRider(this);

                    // With true, release returns at once, so the link to the platform just set is
                    // kept.
                    release( true);
                  
                    // This sets the bottom of the sprite on the platform top. For example, sprite
                    // height 49, halfHeight 24 and platform y 200 give y = 175.
                    setPos(this.x + dx, grabbed.getY() - (this.sprite.getHeight() - this.halfHeight));
                    stopOnBlock(false);
                }
                return true; 
            default:
                int slideX = world.slideX(fromX, tx);
                int slideY = world.slideY(fromY, ty);
                moveBy(slideX, slideY);
                setDirection(4); 

                
                // After the slide, type 4 under the feet continues the motion from the new
                // position. Otherwise, or if the slide moved it nowhere, it stops as if blocked.
                int belowType = world.tileTypeAt(this.x, this.y + this.halfHeight + 1);
                if (belowType == 0x04 && (slideX != 0 || slideY != 0)) {
                    applyMotion();
                } else {
                    stopOnBlock(false);
                }
                return true;
        }
    }

    public void onHurt() {
    }

    
    public void onLand() {
    }

    public void onDie() {
    }

    public void onClimb() {
    }

    public void updateAnim() {
        advanceFrame();
    }

    
    /**
     * Each state maps to one array. State 5 shows attackFrames, 7 shows stopFrames and 8 shows
     * climbFrames, and unknown states fall back to idleFrames.
     */
    protected final int[] currentFrames() {
        switch (mode) {
            case 0:
                return idleFrames;
            case 1:
                return walkFrames;
            case 2:
                return jumpFrames;
            case 3:
                return landFrames;
            case 4:
                return hurtFrames;
            case 5:
                return attackFrames;
            case 6:
                return deadFrames;
            case 7:
                return stopFrames;
            case 8:
                return climbFrames;
            case 9:
                return swimFrames;
            case 10:
                return flyFrames;
            default:
                return idleFrames;
        }
    }

    /**
     * The arrays are kept as references in this parameter order, so callers must match it exactly.
     */
    public final void setFrames(int[] idleFrames, int[] walkFrames, int[] jumpFrames, int[] landFrames, int[] hurtFrames, int[] attackFrames, int[] stopFrames, int[] swimFrames, int[] flyFrames, int[] deadFrames, int[] climbFrames) {
        this.idleFrames = idleFrames;
        this.walkFrames = walkFrames;
        this.jumpFrames = jumpFrames;
        this.landFrames = landFrames;
        this.hurtFrames = hurtFrames;
        this.attackFrames = attackFrames;
        this.stopFrames = stopFrames;
        this.swimFrames = swimFrames;
        this.flyFrames = flyFrames;
        this.deadFrames = deadFrames;
        this.climbFrames = climbFrames;
    }

   
    /**
     * The base actor always returns 0. Crate and Sentry override this with their own codes.
     */
    public int contactResult(boolean playerCarrying) {
        return 0;
    }

    // Detaches from the platform unless the rider is to be kept.
    public final void release(boolean keepRider) {
        // Detaching calls clearRider() on the platform before dropping the reference, so neither
        // side keeps a stale link.
        if (keepRider) {
            return;
        }
        if (grabbed != null) {
            grabbed.clearRider();
          
            grabbed = null;
        }
    }

   
    /**
     * getHomeX and getHomeY return the home position for Parkable.
     */
    public final int getHomeX() {
        return this.homeX;
    }

    
    public final int getHomeY() {
        return this.homeY;
    }

    
    public final boolean isAlive() {
        return this.alive;
    }

    
    /**
     * Only visibility and the alive flag change. The position stays where the actor was parked.
     */
    public final void park() {
        this.alive = false;
        sprite.setVisible(alive);
    }

   
    /**
     * The order matters: the actor is made visible first and then moved home.
     */
    public final void reset() {
        this.alive = true;
        sprite.setVisible(alive);
        setPos(this.homeX, this.homeY);
    }
}
