package com.dortazo;

import com.model.Program;

import java.util.Comparator;

// Orders entries by descending number of entries.
public final class ItemComparator
  implements Comparator
{
  public final int compare(Object paramObject1, Object paramObject2)
  {
    Program localAppEntry1 = (Program)paramObject1;
    Program localAppEntry2 = (Program)paramObject2;
    return localAppEntry1.getAdList().size() == localAppEntry2.getAdList().size() ? 0 : localAppEntry2.getAdList().size() - localAppEntry1.getAdList().size();
  }
}
