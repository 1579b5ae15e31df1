package sexy.gui;

/**
 * Hears the buttons of a ButtonWidget by their ids.
 */
public interface ButtonListener
{
	/**
	 * The button was pressed.
	 */
	void ButtonPress(int theId);

	/**
	 * The button was released with the pointer inside it.
	 */
	void ButtonDepress(int theId);

	/**
	 * Called each update while the button is held with the pointer inside it.
	 */
	void ButtonDownTick(int theId);
}
