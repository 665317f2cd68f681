package app.cardcounter.detector;

import app.cards.model.Card;
import java.util.Iterator;
import j2.Transformer;

/**
 * Every kind returns the source iterator unchanged, so kind only affects transform.
 */
public final class IndexedTransformIterable implements Transformer   {
	public IndexedTransformIterable(Iterable source, int kind) {
		this.kind = kind;
		this.source = source;
	}
	public final int kind;
	@Override
	public final Iterator iterator() {
		switch (kind) {
		case 0:
			return (source.iterator());
		case 1:
			return (source.iterator());
		case 2:
			return (source.iterator());
		case 3:
			return (source.iterator());
		case 4:
			return (source.iterator());
		case 5:
			return (source.iterator());
		case 6:
			return (source.iterator());
		case 7:
			return (source.iterator());
		case 8:
			return (source.iterator());
		case 9:
			return (source.iterator());
		default:
			return (source.iterator());
		}
	}
	public final Iterable source;
	 
	@Override
	public final Object transform(Object arg) {
		// Kinds 2, 4, 6, 7 and 8 map a Card to its rank; every other kind, including unknown ones,
		// returns the Card itself. Any kind throws ClassCastException for a non-Card argument.
		switch (kind) {
		case 0:
				return (((Card) arg));
		case 1:
				return (((Card) arg));
		case 2:
				return (((Card) arg).rank);
		case 3:
				return (((Card) arg));
		case 4:
				return (((Card) arg).rank);
		case 5:
				return (((Card) arg));
		case 6:
				return (((Card) arg).rank);
		case 7:
				return (((Card) arg).rank);
		case 8:
				return (((Card) arg).rank);
		case 9:
				return (((Card) arg));
		default:
				return (((Card) arg));
		}
	}

}
