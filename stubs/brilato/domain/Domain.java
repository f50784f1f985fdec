/*
 * Stand-in for the platform's Domain (brilato.domain), which cannot be had here: only the members
 * this plug-in calls.
 */
package brilato.domain;

/**
 * A domain of values, known by its id; two domains of the same kind and id are equal.
 */
public abstract class Domain implements Cloneable {

	private String id;

	/**
	 * @param id Id of the domain.
	 */
	public Domain(String id) {
		this.id = id;
	}

	/**
	 * @return Id of the domain.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return A random value of the domain.
	 */
	public abstract Object createDataRandom();

	@Override
	public Domain clone() {
		try {
			return (Domain) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && id.equals(((Domain) obj).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
