package MITI.util;

/**
 * Two values kept together.
 */
public class Pair<A, B> {
	public A obj1;
	public B obj2;

	public Pair(A obj1, B obj2) {
		this.obj1 = obj1;
		this.obj2 = obj2;
	}
}
