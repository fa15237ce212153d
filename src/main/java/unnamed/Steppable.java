package unnamed;

/**
 * A stepped sequence with an index, a count, a done test and reset.
 */
public interface Steppable {
	public boolean isDone();

	public int getIndex();

	public int getCount();

	public void advance();

	public void reset();
}
