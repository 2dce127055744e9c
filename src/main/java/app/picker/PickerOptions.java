package app.picker;

import app.imagepicker.ImageSize;

/**
 * What the photo picker is opened with: how many photos may be chosen, the size they are scaled
 * to, and its switches (camera tile, new flow, removing allowed, menu shown, the app's own camera flow).
 */
public class PickerOptions {
  public final int maxPhotoCount;
  public final ImageSize maxSize;
  public final boolean gotoCamera;
  public final boolean newFlow;
  public final boolean removingIsAllowed;
  public final boolean isNeedToShowMenu;
  public final boolean gotoSpecificCamera;

  public PickerOptions(int maxPhotoCount, ImageSize maxSize, boolean gotoCamera, boolean newFlow,
      boolean removingIsAllowed, boolean isNeedToShowMenu, boolean gotoSpecificCamera) {
    this.maxPhotoCount = maxPhotoCount;
    this.maxSize = maxSize;
    this.gotoCamera = gotoCamera;
    this.newFlow = newFlow;
    this.removingIsAllowed = removingIsAllowed;
    this.isNeedToShowMenu = isNeedToShowMenu;
    this.gotoSpecificCamera = gotoSpecificCamera;
  }
}
