package viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the fragments of one activity (obtained with new ViewModelProvider(activity)): the
 * attachment list puts the picture chosen from the gallery here, and the add-attachment screen
 * observes it.
 */
public class SharedViewModel extends ViewModel {
    private final MutableLiveData<Bitmap> bitmap = new MutableLiveData<>();

    /** Call on the main thread; observers see the new picture at once. */
    public void setBitmap(Bitmap value) {
        bitmap.setValue(value);
    }

    /** From a worker thread: delivered later on the main thread. */
    public void postBitmap(Bitmap value) {
        bitmap.postValue(value);
    }

    public LiveData<Bitmap> getBitmap() {
        return bitmap;
    }
}
