package app.parcel

import android.os.Parcel
import android.os.Parcelable
import app.parcelreader.AppContextHolder

/**
 * 多个 Parcelable 类型共用的 Creator, 由 [kind] 决定创建和分配哪一种类型.
 */
class MultiParcelCreator(val kind: Int) : Parcelable.Creator<Any> {

  /**
   * Decodes one object of the type picked by kind. Kinds 0 to 4 and 24 to 26 walk a field-tagged
   * block, 20 to 23 read values by position, and the rest hand the parcel to a constructor or
   * creator of the target type. Any kind outside 0 to 28 falls through to MediaMetadataCompat.
   */
  override fun createFromParcel(parcel: Parcel): Any {
    when (kind) {
      0 -> {
        // com/google/android/gms/maps/model/PolygonOptions
        val validate = AppContextHolder.readHeader(parcel)
        // This list is never null. When field 3 is absent or has size 0, the constructor gets an
        // empty list.
        val listItems = java.util.ArrayList<Any?>()
        var patternItems: java.util.ArrayList<com.google.android.gms.maps.model.PatternItem>? = null
        var floatField7 = 0.toFloat()
        var intField5 = 0
        var intField6 = 0
        var flag8 = false
        var flag9 = false
        var flag10 = false
        var intField11 = 0
        var floatField4 = 0.toFloat()
        // latLngs and patternItems stay null when their fields are absent; only listItems gets an
        // empty default.
        var latLngs: java.util.ArrayList<com.google.android.gms.maps.model.LatLng>? = null
        // validate is the end position of the block. Fields are read until dataPosition reaches
        // it, so fields may come in any order and any may be absent. An absent field keeps the
        // default set above.
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          // toChar keeps only the low 16 bits of the header as the field id. For example, header
          // 0x00080004 gives id 4, while the upper bits stay in header for the readers.
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0002' -> {
              latLngs = AppContextHolder.readTypedList(parcel, header, com.google.android.gms.maps.model.LatLng.CREATOR)
            }
            '\u0003' -> {
              val classLoader = MultiParcelCreator::class.java.classLoader
              // dataPosition is captured after the size is read, so dataPosition + size is the
              // first byte after this field.
              val size = AppContextHolder.readSize(parcel, header)
              val dataPosition = parcel.dataPosition()
              // With size 0 there is no payload. The position is already past the field, so the
              // loop moves on and listItems stays empty.
              if (size == 0) continue
              parcel.readList(listItems, classLoader)
              // This jumps to the end of the field whatever readList consumed, so the next header
              // is read from the right place.
              parcel.setDataPosition(dataPosition + size)
            }
            '\u0004' -> {
              floatField4 = AppContextHolder.readFloat(parcel, header)
            }
            '\u0005' -> {
              intField5 = AppContextHolder.readInt(parcel, header)
            }
            '\u0006' -> {
              intField6 = AppContextHolder.readInt(parcel, header)
            }
            '\u0007' -> {
              floatField7 = AppContextHolder.readFloat(parcel, header)
            }
            '\u0008' -> {
              flag8 = AppContextHolder.readBoolean(parcel, header)
            }
            '\u0009' -> {
              flag9 = AppContextHolder.readBoolean(parcel, header)
            }
            '\n' -> {
              flag10 = AppContextHolder.readBoolean(parcel, header)
            }
            '\u000b' -> {
              intField11 = AppContextHolder.readInt(parcel, header)
            }
            '\u000c' -> {
              patternItems = AppContextHolder.readTypedList(parcel, header, com.google.android.gms.maps.model.PatternItem.CREATOR)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        // This runs only after the loop has stopped at or past validate, and before any object is
        // built from the fields.
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.maps.model.PolygonOptions(latLngs, listItems, floatField4, intField5, intField6, floatField7, flag8, flag9, flag10, intField11, patternItems)
      }
      1 -> {
        // com/google/android/gms/common/moduleinstall/ModuleAvailabilityResponse
        val validate = AppContextHolder.readHeader(parcel)
        var flag1 = false
        var intField2 = 0
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              flag1 = AppContextHolder.readBoolean(parcel, header)
            }
            '\u0002' -> {
              intField2 = AppContextHolder.readInt(parcel, header)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse(flag1, intField2)
      }
      2 -> {
        // com/google/android/gms/common/moduleinstall/ModuleInstallIntentResponse
        val validate = AppContextHolder.readHeader(parcel)
        var pendingIntent: android.app.PendingIntent? = null
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              pendingIntent = AppContextHolder.readParcelable(parcel, header, android.app.PendingIntent.CREATOR)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse(pendingIntent)
      }
      3 -> {
        // com/google/android/gms/common/moduleinstall/ModuleInstallResponse
        val validate = AppContextHolder.readHeader(parcel)
        var intField1 = 0
        var flag2 = false
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              intField1 = AppContextHolder.readInt(parcel, header)
            }
            '\u0002' -> {
              flag2 = AppContextHolder.readBoolean(parcel, header)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleInstallResponse(intField1, flag2)
      }
      4 -> {
        // com/google/android/gms/common/moduleinstall/ModuleInstallStatusUpdate
        val validate = AppContextHolder.readHeader(parcel)
        var intField1 = 0
        var intField2 = 0
        var intField5 = 0
        // These are Long objects, so an absent field reaches the constructor as null rather than
        // 0.
        var longField3: Long? = null
        var longField4: Long? = null
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              intField1 = AppContextHolder.readInt(parcel, header)
            }
            '\u0002' -> {
              intField2 = AppContextHolder.readInt(parcel, header)
            }
            '\u0003' -> {
              longField3 = AppContextHolder.readLongObject(parcel, header)
            }
            '\u0004' -> {
              longField4 = AppContextHolder.readLongObject(parcel, header)
            }
            '\u0005' -> {
              intField5 = AppContextHolder.readInt(parcel, header)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate(intField1, intField2, longField3, longField4, intField5)
      }
      5 -> {
        // Kinds 5 to 19 read through each type's own Parcel constructor, so the byte layout is
        // defined in those classes, not here.
        return com.facebook.share.internal.ShareFeedContent(parcel)
      }
      6 -> {
        return com.facebook.share.model.AppGroupCreationContent(parcel)
      }
      7 -> {
        return com.facebook.share.model.CameraEffectArguments(parcel)
      }
      8 -> {
        return com.facebook.share.model.CameraEffectTextures(parcel)
      }
      9 -> {
        return com.facebook.share.model.GameRequestContent(parcel)
      }
      10 -> {
        return com.facebook.share.model.ShareCameraEffectContent(parcel)
      }
      11 -> {
        return com.facebook.share.model.ShareHashtag(parcel)
      }
      12 -> {
        return com.facebook.share.model.ShareLinkContent(parcel)
      }
      13 -> {
        return com.facebook.share.model.ShareMediaContent(parcel)
      }
      14 -> {
        return com.facebook.share.model.ShareMessengerURLActionButton(parcel)
      }
      15 -> {
        return com.facebook.share.model.SharePhoto(parcel)
      }
      16 -> {
        return com.facebook.share.model.SharePhotoContent(parcel)
      }
      17 -> {
        return com.facebook.share.model.ShareStoryContent(parcel)
      }
      18 -> {
        return com.facebook.share.model.ShareVideo(parcel)
      }
      19 -> {
        return com.facebook.share.model.ShareVideoContent(parcel)
      }
      20 -> {
        // These reads are positional. Kotlin evaluates arguments left to right, so the order of
        // the reads must match the order the writer used. The boolean is stored as an int, and any
        // nonzero value reads as true.
        return com.soldetra.feature.account.impl.data.net.PhoneConfigs(parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)
      }
      21 -> {
        return com.soldetra.feature.account.impl.data.net.QuickLogonInfo(parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
      }
      22 -> {
        // Each nullable Int is stored as a flag int followed by the value only when the flag is
        // nonzero. For example, flag 1 then 42 gives 42. Flag 0 gives null, and the next read is
        // the following string. Reordering these arguments shifts every later value.
        return com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt()==0) null else parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt()==0) null else parcel.readInt(), parcel.readString(), if (parcel.readInt()==0) null else parcel.readInt(), parcel.readString(), parcel.readInt() != 0, parcel.readString())
      }
      23 -> {
        // The string array must be read before the legacy mode int, because that is their order in
        // the parcel.
        val permissions = parcel.createStringArray()
        val legacyMode = parcel.readInt()
        val request = com.cyvonex.app.permissions.model.PermissionRequest()
        request.setPermissionArray(permissions)
        request.setLegacyMode(legacyMode)
        return request
      }
      24 -> {
        // com/google/android/gms/location/places/PlaceReport
        val validate = AppContextHolder.readHeader(parcel)
        var intField1 = 0
        var stringField2: String? = null
        var stringField3: String? = null
        var stringField4: String? = null
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              intField1 = AppContextHolder.readInt(parcel, header)
            }
            '\u0002' -> {
              stringField2 = AppContextHolder.readString(parcel, header)
            }
            '\u0003' -> {
              stringField3 = AppContextHolder.readString(parcel, header)
            }
            '\u0004' -> {
              stringField4 = AppContextHolder.readString(parcel, header)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.location.places.PlaceReport(intField1, stringField2, stringField3, stringField4)
      }
      25 -> {
        // com/google/android/gms/maps/GoogleMapOptions
        val validate = AppContextHolder.readHeader(parcel)
        // Unset byte fields default to -1 here, unlike StreetViewPanoramaOptions, where they
        // default to 0. Changing either default changes what an absent field means to the
        // constructor.
        var byteField2: Byte = -1
        var byteField3: Byte = -1
        var byteField6: Byte = -1
        var byteField7: Byte = -1
        var byteField8: Byte = -1
        var byteField9: Byte = -1
        var byteField10: Byte = -1
        var byteField11: Byte = -1
        var byteField12: Byte = -1
        var byteField14: Byte = -1
        var byteField15: Byte = -1
        var byteField19: Byte = -1
        var intField4 = 0
        var cameraPosition: com.google.android.gms.maps.model.CameraPosition? = null
        // These boxed fields stay null when absent, so null here means the field was not written.
        var floatField16: Float? = null
        var floatField17: Float? = null
        var latLngBounds: com.google.android.gms.maps.model.LatLngBounds? = null
        var intField20: Int? = null
        var stringField21: String? = null
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0002' -> {
              byteField2 = AppContextHolder.readByte(parcel, header)
            }
            '\u0003' -> {
              byteField3 = AppContextHolder.readByte(parcel, header)
            }
            '\u0004' -> {
              intField4 = AppContextHolder.readInt(parcel, header)
            }
            '\u0005' -> {
              cameraPosition = AppContextHolder.readParcelable(parcel, header, com.google.android.gms.maps.model.CameraPosition.CREATOR)
            }
            '\u0006' -> {
              byteField6 = AppContextHolder.readByte(parcel, header)
            }
            '\u0007' -> {
              byteField7 = AppContextHolder.readByte(parcel, header)
            }
            '\u0008' -> {
              byteField8 = AppContextHolder.readByte(parcel, header)
            }
            '\t' -> {
              byteField9 = AppContextHolder.readByte(parcel, header)
            }
            '\n' -> {
              byteField10 = AppContextHolder.readByte(parcel, header)
            }
            '\u000b' -> {
              byteField11 = AppContextHolder.readByte(parcel, header)
            }
            '\u000c' -> {
              byteField12 = AppContextHolder.readByte(parcel, header)
            }
            '\u000e' -> {
              byteField14 = AppContextHolder.readByte(parcel, header)
            }
            '\u000f' -> {
              byteField15 = AppContextHolder.readByte(parcel, header)
            }
            '\u0010' -> {
              floatField16 = AppContextHolder.readFloatObject(parcel, header)
            }
            '\u0011' -> {
              floatField17 = AppContextHolder.readFloatObject(parcel, header)
            }
            '\u0012' -> {
              latLngBounds = AppContextHolder.readParcelable(parcel, header, com.google.android.gms.maps.model.LatLngBounds.CREATOR)
            }
            '\u0013' -> {
              byteField19 = AppContextHolder.readByte(parcel, header)
            }
            '\u0014' -> {
              intField20 = AppContextHolder.readIntegerObject(parcel, header)
            }
            '\u0015' -> {
              stringField21 = AppContextHolder.readString(parcel, header)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.maps.GoogleMapOptions(byteField2, byteField3, intField4, cameraPosition, byteField6, byteField7, byteField8, byteField9, byteField10, byteField11, byteField12, byteField14, byteField15, floatField16, floatField17, latLngBounds, byteField19, intField20, stringField21)
      }
      26 -> {
        // com/google/android/gms/maps/StreetViewPanoramaOptions
        val validate = AppContextHolder.readHeader(parcel)
        var panoramaCamera: com.google.android.gms.maps.model.StreetViewPanoramaCamera? = null
        var stringField3: String? = null
        var latLng: com.google.android.gms.maps.model.LatLng? = null
        var intField5: Int? = null
        var streetViewSource: com.google.android.gms.maps.model.StreetViewSource? = null
        // Unset byte fields default to 0 here, not the -1 used for GoogleMapOptions.
        var byteField6: Byte = 0
        var byteField7: Byte = 0
        var byteField8: Byte = 0
        var byteField9: Byte = 0
        var byteField10: Byte = 0
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0002' -> {
              panoramaCamera = AppContextHolder.readParcelable(parcel, header, com.google.android.gms.maps.model.StreetViewPanoramaCamera.CREATOR)
            }
            '\u0003' -> {
              stringField3 = AppContextHolder.readString(parcel, header)
            }
            '\u0004' -> {
              latLng = AppContextHolder.readParcelable(parcel, header, com.google.android.gms.maps.model.LatLng.CREATOR)
            }
            '\u0005' -> {
              intField5 = AppContextHolder.readIntegerObject(parcel, header)
            }
            '\u0006' -> {
              byteField6 = AppContextHolder.readByte(parcel, header)
            }
            '\u0007' -> {
              byteField7 = AppContextHolder.readByte(parcel, header)
            }
            '\u0008' -> {
              byteField8 = AppContextHolder.readByte(parcel, header)
            }
            '\t' -> {
              byteField9 = AppContextHolder.readByte(parcel, header)
            }
            '\n' -> {
              byteField10 = AppContextHolder.readByte(parcel, header)
            }
            '\u000b' -> {
              streetViewSource = AppContextHolder.readParcelable(parcel, header, com.google.android.gms.maps.model.StreetViewSource.CREATOR)
            }
            else -> AppContextHolder.skipUnknownField(parcel, header)
          }
        }
        AppContextHolder.checkEnd(parcel, validate)
        return com.google.android.gms.maps.StreetViewPanoramaOptions(panoramaCamera, stringField3, latLng, intField5, byteField6, byteField7, byteField8, byteField9, byteField10, streetViewSource)
      }
      27 -> {
        return android.support.v4.media.MediaBrowserCompat.MediaItem(parcel)
      }
      28 -> {
        // The parcel holds a framework MediaDescription. It is read with that class's creator and
        // then wrapped in the compat type.
        return android.support.v4.media.MediaDescriptionCompat.fromMediaDescription(android.media.MediaDescription.CREATOR.createFromParcel(parcel))
      }
      else -> {
        // Every kind not matched above lands here. newArray uses the same fallback, so both
        // methods must keep the same kind-to-type mapping.
        return android.support.v4.media.MediaMetadataCompat(parcel)
      }
    }
  }

  /**
   * The mapping here must match createFromParcel for every kind, or arrays and elements will
   * disagree on type.
   */
  override fun newArray(size: Int): Array<Any?> {
    return when (kind) {
      // The array's runtime element type is the named class, and the cast to Array<Any?> is
      // unchecked. Storing an object of another type in it throws ArrayStoreException.
      0 -> arrayOfNulls<com.google.android.gms.maps.model.PolygonOptions>(size) as Array<Any?>
      1 -> arrayOfNulls<com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse>(size) as Array<Any?>
      2 -> arrayOfNulls<com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse>(size) as Array<Any?>
      3 -> arrayOfNulls<com.google.android.gms.common.moduleinstall.ModuleInstallResponse>(size) as Array<Any?>
      4 -> arrayOfNulls<com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate>(size) as Array<Any?>
      5 -> arrayOfNulls<com.facebook.share.internal.ShareFeedContent>(size) as Array<Any?>
      6 -> arrayOfNulls<com.facebook.share.model.AppGroupCreationContent>(size) as Array<Any?>
      7 -> arrayOfNulls<com.facebook.share.model.CameraEffectArguments>(size) as Array<Any?>
      8 -> arrayOfNulls<com.facebook.share.model.CameraEffectTextures>(size) as Array<Any?>
      9 -> arrayOfNulls<com.facebook.share.model.GameRequestContent>(size) as Array<Any?>
      10 -> arrayOfNulls<com.facebook.share.model.ShareCameraEffectContent>(size) as Array<Any?>
      11 -> arrayOfNulls<com.facebook.share.model.ShareHashtag>(size) as Array<Any?>
      12 -> arrayOfNulls<com.facebook.share.model.ShareLinkContent>(size) as Array<Any?>
      13 -> arrayOfNulls<com.facebook.share.model.ShareMediaContent>(size) as Array<Any?>
      14 -> arrayOfNulls<com.facebook.share.model.ShareMessengerURLActionButton>(size) as Array<Any?>
      15 -> arrayOfNulls<com.facebook.share.model.SharePhoto>(size) as Array<Any?>
      16 -> arrayOfNulls<com.facebook.share.model.SharePhotoContent>(size) as Array<Any?>
      17 -> arrayOfNulls<com.facebook.share.model.ShareStoryContent>(size) as Array<Any?>
      18 -> arrayOfNulls<com.facebook.share.model.ShareVideo>(size) as Array<Any?>
      19 -> arrayOfNulls<com.facebook.share.model.ShareVideoContent>(size) as Array<Any?>
      20 -> arrayOfNulls<com.soldetra.feature.account.impl.data.net.PhoneConfigs>(size) as Array<Any?>
      21 -> arrayOfNulls<com.soldetra.feature.account.impl.data.net.QuickLogonInfo>(size) as Array<Any?>
      22 -> arrayOfNulls<com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs>(size) as Array<Any?>
      23 -> arrayOfNulls<com.cyvonex.app.permissions.model.PermissionRequest>(size) as Array<Any?>
      24 -> arrayOfNulls<com.google.android.gms.location.places.PlaceReport>(size) as Array<Any?>
      25 -> arrayOfNulls<com.google.android.gms.maps.GoogleMapOptions>(size) as Array<Any?>
      26 -> arrayOfNulls<com.google.android.gms.maps.StreetViewPanoramaOptions>(size) as Array<Any?>
      27 -> arrayOfNulls<android.support.v4.media.MediaBrowserCompat.MediaItem>(size) as Array<Any?>
      28 -> arrayOfNulls<android.support.v4.media.MediaDescriptionCompat>(size) as Array<Any?>
      else -> arrayOfNulls<android.support.v4.media.MediaMetadataCompat>(size) as Array<Any?>
    }
  }
}
