/*
 * Registers the app's own generated mapper once, in the constructor, so every layout lookup passes
 * through it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it hands each layout to the app's own mapper,
 * which adds the base adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dormevio.android.dormevio.DataBinderMapperImpl());
  }
}
