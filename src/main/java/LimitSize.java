import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 * A text document that refuses any insert that would make the text longer than its limit.
 */
public class LimitSize extends PlainDocument {
	private int limit;

	public LimitSize(int limit) {
		this.limit = limit;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str != null && getLength() + str.length() <= limit)
			super.insertString(offs, str, a);
	}
}
