package unnamed;

/**
 *  A marked position that matches until it is deactivated.
 */

public final class HitZone {


  /** The x position. */
  private final int x;
  
  /** The y position. */
  private final int y; 

  /**
   * id and tag are stored and exposed but never used by contains.
   */
  public final int id;
  public final int tag;
  private boolean active;

  // ---------------------------
  //  Public Interface
  // --------------------------------

  public final void deactivate(){
    // Deactivation is permanent; nothing here reactivates a zone.
    active = false;
  }

  /**
   *   Constructor.
   *
   *   @param x The x position.
   *   @param y The y position.
   *   @param id The zone's identifier.
   *   @param tag A value stored with the zone.
   *   @param toggle Not used.
   */
   public HitZone(int x, int y, int id, int tag, boolean toggle) {
    this.x = x;
    this.y = y;
    this.id = id;
    this.tag = tag;
    active = true;
      }
  
  /**
   *  @param x An x value.
   *  @param y A y value.
   *  @return true, if and only if (x, y) is this zone's position and the zone is active.
   */
   public final boolean contains(int x, int y){
    // Matches only an exact position, not an area.
    if((this.x ==x) && (this.y == y) && active)
      return true;
    return false;
  }

}
