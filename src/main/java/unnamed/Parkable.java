package unnamed;

/**
 * An enemy that can be parked out of play and reset to its home position.
 */
public interface Parkable {
	public boolean isAlive();

	/**
	 * The home coordinates are the position reset returns the enemy to.
	 */
	public int getHomeX();

	public int getHomeY();

	public void park();

	public void reset();
}
