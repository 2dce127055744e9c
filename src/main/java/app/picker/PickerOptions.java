package app.picker;

import app.imagepicker.ImageSize;

/**
 * What the photo picker is opened with: how many photos may be chosen, the size they are scaled
 * to, and its switches (camera tile, new flow, removing allowed, menu shown, editing).
 */
public class PickerOptions {
  public final int maxPhotoCount;
  public final ImageSize maxSize;
  public final boolean gotoCamera;
  public final boolean newFlow;
  public final boolean removingIsAllowed;
  public final boolean isNeedToShowMenu;
  public final boolean editEnabled;

  public PickerOptions(int maxPhotoCount, ImageSize maxSize, boolean gotoCamera, boolean newFlow,
      boolean removingIsAllowed, boolean isNeedToShowMenu, boolean editEnabled) {
    this.maxPhotoCount = maxPhotoCount;
    this.maxSize = maxSize;
    this.gotoCamera = gotoCamera;
    this.newFlow = newFlow;
    this.removingIsAllowed = removingIsAllowed;
    this.isNeedToShowMenu = isNeedToShowMenu;
    this.editEnabled = editEnabled;
  }
}
