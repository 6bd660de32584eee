package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name; the data-binding compiler writes it per app.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.syronor.qsg.DataBinderMapperImpl());
    }
}
