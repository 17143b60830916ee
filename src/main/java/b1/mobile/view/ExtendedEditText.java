/*
 * EditText that records each TextWatcher it is given, so removeAllTextChangedListeners can detach
 * them all at once.
 */
package b1.mobile.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class ExtendedEditText extends EditText {

   private ArrayList textWatchers = null;

   public ExtendedEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void removeAllTextChangedListeners(){
      if (this.textWatchers!=null){
         // Removes through super so the list is not changed while it is being iterated; the
         // overridden remove would alter the list and break the loop.
         for(TextWatcher watcher : (ArrayList<TextWatcher>) textWatchers){
            super.removeTextChangedListener(watcher);
         }
         textWatchers.clear();
         textWatchers =null;
      }
   }

   @Override
   public void addTextChangedListener(TextWatcher watcher) {
      if (textWatchers == null) {
         textWatchers = new ArrayList();
      }
      textWatchers.add(watcher);
      super.addTextChangedListener(watcher);
   }

   @Override
   public void removeTextChangedListener(TextWatcher watcher) {
      if (textWatchers != null) {
         // Only the first matching entry is dropped, so a watcher added twice stays tracked once;
         // super is called even for untracked watchers.
         int i = textWatchers.indexOf(watcher);
         if (i >= 0) {
            textWatchers.remove(i);
         }
      }
      super.removeTextChangedListener(watcher);
   }

}
