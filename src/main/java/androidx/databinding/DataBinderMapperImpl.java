package androidx.databinding;

/**
 * The app's data-binding mapper, the one DataBindingUtil asks: it merges the mappers of the modules
 * whose binding layouts are built.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Every module with binding layouts must be added here, or its bindings are never found.
     */
    DataBinderMapperImpl() {
        addMapper(new com.github.lanvotor.DataBinderMapperImpl());
        addMapper(new com.valvimex.DataBinderMapperImpl());
        addMapper(new com.zalvitra.DataBinderMapperImpl());
    }
}
