package m8;

/** Dagger's Factory under the short name the object factories use. */
public interface b_2<T> extends dagger.internal.Factory<T>, t9.a_2<T> {
}
