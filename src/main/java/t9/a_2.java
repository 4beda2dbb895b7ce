package t9;

/** javax.inject's Provider under the short name the object factories use. */
public interface a_2<T> extends javax.inject.Provider<T> {
}
