package androidx.databinding;

/** The app's merged mapper, which DataBindingUtil loads: it holds the app module's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dalvelor.whisper.DataBinderMapperImpl());
  }
}
