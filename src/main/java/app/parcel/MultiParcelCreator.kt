/*
 * Rebuilds one of thirty Parcelable types from a Parcel and allocates typed arrays for it, with
 * the constructor's kind choosing the type. createFromParcel and newArray are thin casts over
 * createFrom and newArrayOf, and both of those switch on kind, so each kind must map to the same
 * class in both. Kinds 0 to 4 and 24 to 26 parse the SafeParcelable field layout by hand: they
 * read the object header, loop over field headers up to the object's end, fill locals, check the
 * end, then build the object. The other kinds either delegate to the type's own CREATOR or read a
 * fixed sequence of values. Any kind outside 0 to 28 falls through to the last type.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * 多个 Parcelable 类型共用的 Creator, 由 [kind] 决定创建和分配哪一种类型.
 */
class MultiParcelCreator<T>(val kind: Int) : Parcelable.Creator<T> {

  /** Each owner declares its CREATOR with its own type; the kind fixes what is built. */
  @Suppress("UNCHECKED_CAST")
  override fun createFromParcel(parcel: Parcel): T = createFrom(parcel) as T

  /**
   * Delegates to newArrayOf. The cast to Array<T?> is unchecked under erasure, but the array's
   * real element class is the one newArrayOf picks for kind, so it only holds if that class
   * matches the T the owner declares.
   */
  @Suppress("UNCHECKED_CAST")
  override fun newArray(size: Int): Array<T?> = newArrayOf(size) as Array<T?>


  /**
   * Returns the object for kind by consuming bytes from the parcel's current position. Each branch
   * leaves the position just after the object it read, so callers that read several values in a
   * row depend on every branch consuming exactly what was written.
   */
  fun createFrom(parcel: Parcel): Any {
    // Kinds 0 to 28 each have a branch. Every other value, negatives included, reaches else and is
    // read as MediaMetadataCompat.
    when (kind) {
      // Kind 0 rebuilds PolygonOptions. validateObjectHeader reads the outer header and returns
      // the position where the object's bytes end; that position bounds the field loop and is
      // checked again after it.
      0 -> {
        // com/google/android/gms/maps/model/PolygonOptions
        val validate = SafeParcelReader.validateObjectHeader(parcel)
        // readList fills this list in place for field 3. It stays empty when that field is absent
        // or has size 0, and in that case no holes are added.
        val listItems = java.util.ArrayList<Any?>()
        var patternItems: java.util.ArrayList<com.google.android.gms.maps.model.PatternItem>? = null
        // Locals start at the values used when a field is absent: 0 for numbers, false for flags
        // and null for the two lists. They are passed to the setters as they stand.
        var floatField7 = 0.toFloat()
        var intField5 = 0
        var intField6 = 0
        var flag8 = false
        var flag9 = false
        var flag10 = false
        var intField11 = 0
        var floatField4 = 0.toFloat()
        var latLngs: java.util.ArrayList<com.google.android.gms.maps.model.LatLng>? = null
        // Field headers are read one after another until the position reaches the end returned by
        // validateObjectHeader. Each branch must consume exactly its own field so that the next
        // readInt lands on a header; ids without a branch are skipped by their size.
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          // toChar keeps the low 16 bits of the header, which hold the field id. The high bits
          // carry the size and are decoded by the SafeParcelReader calls that receive the full
          // header. For example, a header whose low 16 bits equal 5 selects the branch for field
          // 5.
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0002' -> {
              // Field 2 is the outline, read as a typed list with the LatLng creator.
              latLngs = SafeParcelReader.createTypedList(parcel, header, com.google.android.gms.maps.model.LatLng.CREATOR)
            }
            '\u0003' -> {
              // readList resolves the class of each list element through this loader.
              val classLoader = MultiParcelCreator::class.java.classLoader
              // readSize returns the field's byte length and leaves the position at the start of
              // the field's data, which is saved on the next line.
              val size = SafeParcelReader.readSize(parcel, header)
              val dataPosition = parcel.dataPosition()
              // An empty field has no data to read, so continue moves straight to the next header
              // and listItems stays empty.
              if (size == 0) continue
              parcel.readList(listItems, classLoader)
              // Jumps to the end of the field by its declared size, rather than relying on where
              // readList stopped, so the next header is read from the right place. Example: data
              // starting at 100 with size 40 resumes at 140.
              parcel.setDataPosition(dataPosition + size)
            }
            '\u0004' -> {
              // Fields 4 to 11 map in turn to stroke width, stroke color, fill color, z-index,
              // visible, geodesic, clickable and stroke joint type, matching the setter chain
              // below.
              floatField4 = SafeParcelReader.readFloat(parcel, header)
            }
            '\u0005' -> {
              intField5 = SafeParcelReader.readInt(parcel, header)
            }
            '\u0006' -> {
              intField6 = SafeParcelReader.readInt(parcel, header)
            }
            '\u0007' -> {
              floatField7 = SafeParcelReader.readFloat(parcel, header)
            }
            '\u0008' -> {
              flag8 = SafeParcelReader.readBoolean(parcel, header)
            }
            '\u0009' -> {
              flag9 = SafeParcelReader.readBoolean(parcel, header)
            }
            '\n' -> {
              flag10 = SafeParcelReader.readBoolean(parcel, header)
            }
            '\u000b' -> {
              intField11 = SafeParcelReader.readInt(parcel, header)
            }
            '\u000c' -> {
              // Field 12 is the stroke pattern; it stays null when absent.
              patternItems = SafeParcelReader.createTypedList(parcel, header, com.google.android.gms.maps.model.PatternItem.CREATOR)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        // Throws if the position is not exactly the end computed by validateObjectHeader, for
        // example when a field consumed more bytes than its header declared.
        SafeParcelReader.ensureAtEnd(parcel, validate)
        // Built through the public setters; listItems holds the holes, each a list of points.
        val options = com.google.android.gms.maps.model.PolygonOptions()
        // Outline points are added only when field 2 was present.
        latLngs?.let { options.addAll(it) }
        // Holes are added in the order readList produced them.
        for (hole in listItems) options.addHole(hole as List<com.google.android.gms.maps.model.LatLng>)
        // Each setter returns the same options instance, so the chain ends with the object this
        // branch returns. patternItems is passed even when field 12 was absent and it is still
        // null.
        return options.strokeWidth(floatField4).strokeColor(intField5).fillColor(intField6).zIndex(floatField7)
            .visible(flag8).geodesic(flag9).clickable(flag10).strokeJointType(intField11).strokePattern(patternItems)
      }
      // Kind 1 rebuilds ModuleAvailabilityResponse from field 1, a boolean, and field 2, an int,
      // passed to the constructor in that order. Absent fields stay false and 0.
      1 -> {
        // com/google/android/gms/common/moduleinstall/ModuleAvailabilityResponse
        val validate = SafeParcelReader.validateObjectHeader(parcel)
        var flag1 = false
        var intField2 = 0
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              flag1 = SafeParcelReader.readBoolean(parcel, header)
            }
            '\u0002' -> {
              intField2 = SafeParcelReader.readInt(parcel, header)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse(flag1, intField2)
      }
      // Kind 2 keeps only field 1, a PendingIntent read with its own creator. It stays null when
      // absent, and every other id is skipped.
      2 -> {
        // com/google/android/gms/common/moduleinstall/ModuleInstallIntentResponse
        val validate = SafeParcelReader.validateObjectHeader(parcel)
        var pendingIntent: android.app.PendingIntent? = null
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              pendingIntent = SafeParcelReader.createParcelable(parcel, header, android.app.PendingIntent.CREATOR)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse(pendingIntent)
      }
      // Kind 3 reads field 1 as an int and field 2 as a boolean, the reverse of kind 1's types.
      // They are passed to the constructor in id order.
      3 -> {
        // com/google/android/gms/common/moduleinstall/ModuleInstallResponse
        val validate = SafeParcelReader.validateObjectHeader(parcel)
        var intField1 = 0
        var flag2 = false
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              intField1 = SafeParcelReader.readInt(parcel, header)
            }
            '\u0002' -> {
              flag2 = SafeParcelReader.readBoolean(parcel, header)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleInstallResponse(intField1, flag2)
      }
      // Kind 4 reads fields 3 and 4 as nullable Long objects, so an absent field stays null rather
      // than 0. The constructor takes fields 1, 2, 3, 4 and 5 in id order.
      4 -> {
        // com/google/android/gms/common/moduleinstall/ModuleInstallStatusUpdate
        val validate = SafeParcelReader.validateObjectHeader(parcel)
        var intField1 = 0
        var intField2 = 0
        var intField5 = 0
        var longField3: Long? = null
        var longField4: Long? = null
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              intField1 = SafeParcelReader.readInt(parcel, header)
            }
            '\u0002' -> {
              intField2 = SafeParcelReader.readInt(parcel, header)
            }
            '\u0003' -> {
              longField3 = SafeParcelReader.readLongObject(parcel, header)
            }
            '\u0004' -> {
              longField4 = SafeParcelReader.readLongObject(parcel, header)
            }
            '\u0005' -> {
              intField5 = SafeParcelReader.readInt(parcel, header)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate)
        return com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate(intField1, intField2, longField3, longField4, intField5)
      }
      // Kinds 5 to 19 hand the parcel to the type's own CREATOR, which consumes the object's bytes
      // itself. No header check is done in this method for them.
      5 -> {
        return com.facebook.share.internal.ShareFeedContent.CREATOR.createFromParcel(parcel)
      }
      6 -> {
        return com.facebook.share.model.AppGroupCreationContent.CREATOR.createFromParcel(parcel)
      }
      7 -> {
        return com.facebook.share.model.CameraEffectArguments.CREATOR.createFromParcel(parcel)
      }
      8 -> {
        return com.facebook.share.model.CameraEffectTextures.CREATOR.createFromParcel(parcel)
      }
      9 -> {
        return com.facebook.share.model.GameRequestContent.CREATOR.createFromParcel(parcel)
      }
      10 -> {
        return com.facebook.share.model.ShareCameraEffectContent.CREATOR.createFromParcel(parcel)
      }
      11 -> {
        return com.facebook.share.model.ShareHashtag.CREATOR.createFromParcel(parcel)
      }
      12 -> {
        return com.facebook.share.model.ShareLinkContent.CREATOR.createFromParcel(parcel)
      }
      13 -> {
        return com.facebook.share.model.ShareMediaContent.CREATOR.createFromParcel(parcel)
      }
      14 -> {
        return com.facebook.share.model.ShareMessengerURLActionButton.CREATOR.createFromParcel(parcel)
      }
      15 -> {
        return com.facebook.share.model.SharePhoto.CREATOR.createFromParcel(parcel)
      }
      16 -> {
        return com.facebook.share.model.SharePhotoContent.CREATOR.createFromParcel(parcel)
      }
      17 -> {
        return com.facebook.share.model.ShareStoryContent.CREATOR.createFromParcel(parcel)
      }
      18 -> {
        return com.facebook.share.model.ShareVideo.CREATOR.createFromParcel(parcel)
      }
      19 -> {
        return com.facebook.share.model.ShareVideoContent.CREATOR.createFromParcel(parcel)
      }
      // Kind 20 reads its values by position. Kotlin evaluates arguments left to right, so the
      // reads happen in constructor order and must match the writer's order exactly. The first and
      // fourth strings are asserted non-null, the middle two may be null, and the trailing int is
      // a boolean where any non-zero value is true.
      20 -> {
        return com.soldetra.feature.account.impl.data.net.PhoneConfigs(parcel.readString()!!,
            parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readInt() != 0)
      }
      // Kind 21 reads five strings in constructor order. The first three are asserted non-null,
      // and the last two may be null.
      21 -> {
        return com.soldetra.feature.account.impl.data.net.QuickLogonInfo(parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString())
      }
      // Kind 22 mixes strings with optional ints. Each optional int is a marker int, followed by
      // the value only when the marker is non-zero: marker 0 yields null and reads nothing more,
      // while marker 1 followed by 42 yields 42. Reads follow argument order, so inserting or
      // moving an argument shifts every later read.
      22 -> {
        return com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString(), if (parcel.readInt()==0) null else parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, if (parcel.readInt()==0) null else parcel.readInt(), parcel.readString(), if (parcel.readInt()==0) null else parcel.readInt(), parcel.readString(), parcel.readInt() != 0, parcel.readString())
      }
      // Kind 23 reads the string array first and then the int, and applies both through setters on
      // a freshly constructed request.
      23 -> {
        val permissions = parcel.createStringArray()
        val legacyMode = parcel.readInt()
        val request = com.cyvonex.app.permissions.model.PermissionRequest()
        request.setPermissionArray(permissions)
        request.setLegacyMode(legacyMode)
        return request
      }
      // Kind 24 parses PlaceReport fields 1 to 4. Fields 2 and 3 must be present, because the
      // factory call below asserts them non-null.
      24 -> {
        // com/google/android/gms/location/places/PlaceReport
        val validate = SafeParcelReader.validateObjectHeader(parcel)
        var intField1 = 0
        var stringField2: String? = null
        var stringField3: String? = null
        var stringField4: String? = null
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0001' -> {
              intField1 = SafeParcelReader.readInt(parcel, header)
            }
            '\u0002' -> {
              stringField2 = SafeParcelReader.createString(parcel, header)
            }
            '\u0003' -> {
              stringField3 = SafeParcelReader.createString(parcel, header)
            }
            '\u0004' -> {
              stringField4 = SafeParcelReader.createString(parcel, header)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate)
        // The public factory keeps the place id and tag; version and source take the library's values.
        return com.google.android.gms.location.places.PlaceReport.create(stringField2!!, stringField3!!)
      }
      // Kind 25 rebuilds GoogleMapOptions. Byte flags start at -1 so an absent field can be told
      // apart from false. Nullable Float, Int and String locals play the same role for the
      // non-flag fields, and only values that were present reach their setters.
      25 -> {
        // com/google/android/gms/maps/GoogleMapOptions
        val validate = SafeParcelReader.validateObjectHeader(parcel)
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
        var floatField16: Float? = null
        var floatField17: Float? = null
        var latLngBounds: com.google.android.gms.maps.model.LatLngBounds? = null
        var intField20: Int? = null
        var stringField21: String? = null
        // Field id 13 has no branch and is skipped like any unknown id.
        while (parcel.dataPosition() < validate) {
          val header = parcel.readInt()
          val fieldId = header.toChar()
          when (fieldId) {
            '\u0002' -> {
              byteField2 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0003' -> {
              byteField3 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0004' -> {
              intField4 = SafeParcelReader.readInt(parcel, header)
            }
            '\u0005' -> {
              cameraPosition = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.maps.model.CameraPosition.CREATOR)
            }
            '\u0006' -> {
              byteField6 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0007' -> {
              byteField7 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0008' -> {
              byteField8 = SafeParcelReader.readByte(parcel, header)
            }
            '\t' -> {
              byteField9 = SafeParcelReader.readByte(parcel, header)
            }
            '\n' -> {
              byteField10 = SafeParcelReader.readByte(parcel, header)
            }
            '\u000b' -> {
              byteField11 = SafeParcelReader.readByte(parcel, header)
            }
            '\u000c' -> {
              byteField12 = SafeParcelReader.readByte(parcel, header)
            }
            '\u000e' -> {
              byteField14 = SafeParcelReader.readByte(parcel, header)
            }
            '\u000f' -> {
              byteField15 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0010' -> {
              floatField16 = SafeParcelReader.readFloatObject(parcel, header)
            }
            '\u0011' -> {
              floatField17 = SafeParcelReader.readFloatObject(parcel, header)
            }
            '\u0012' -> {
              latLngBounds = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.maps.model.LatLngBounds.CREATOR)
            }
            '\u0013' -> {
              byteField19 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0014' -> {
              intField20 = SafeParcelReader.readIntegerObject(parcel, header)
            }
            '\u0015' -> {
              stringField21 = SafeParcelReader.createString(parcel, header)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate)
        // Built through the public setters. A byte flag of -1 was never set and is skipped; 0 is false,
        // any other value true.
        val options = com.google.android.gms.maps.GoogleMapOptions()
        // A local helper shared by all the byte flags. Example: if byteField7 reads 1,
        // compassEnabled(true) is called; if it reads 0, compassEnabled(false) is called; if it
        // was never read, the setter is not called at all.
        fun flag(value: Byte, set: (Boolean) -> Unit) { if (value.toInt() != -1) set(value.toInt() != 0) }
        flag(byteField2) { options.zOrderOnTop(it) }
        flag(byteField3) { options.useViewLifecycleInFragment(it) }
        // The map type is applied unconditionally, so an absent field 4 sets type 0.
        options.mapType(intField4)
        cameraPosition?.let { options.camera(it) }
        flag(byteField6) { options.zoomControlsEnabled(it) }
        flag(byteField7) { options.compassEnabled(it) }
        flag(byteField8) { options.scrollGesturesEnabled(it) }
        flag(byteField9) { options.zoomGesturesEnabled(it) }
        flag(byteField10) { options.tiltGesturesEnabled(it) }
        flag(byteField11) { options.rotateGesturesEnabled(it) }
        flag(byteField12) { options.liteMode(it) }
        flag(byteField14) { options.mapToolbarEnabled(it) }
        flag(byteField15) { options.ambientEnabled(it) }
        floatField16?.let { options.minZoomPreference(it) }
        floatField17?.let { options.maxZoomPreference(it) }
        latLngBounds?.let { options.latLngBoundsForCameraTarget(it) }
        flag(byteField19) { options.scrollGesturesEnabledDuringRotateOrZoom(it) }
        intField20?.let { options.backgroundColor(it) }
        stringField21?.let { options.mapId(it) }
        return options
      }
      // Kind 26 rebuilds StreetViewPanoramaOptions. Unlike kind 25, its byte flags start at 0, so
      // an absent flag becomes false and each of the five flag setters at the end is always
      // called.
      26 -> {
        // com/google/android/gms/maps/StreetViewPanoramaOptions
        val validate = SafeParcelReader.validateObjectHeader(parcel)
        var panoramaCamera: com.google.android.gms.maps.model.StreetViewPanoramaCamera? = null
        var stringField3: String? = null
        var latLng: com.google.android.gms.maps.model.LatLng? = null
        var intField5: Int? = null
        var streetViewSource: com.google.android.gms.maps.model.StreetViewSource? = null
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
              panoramaCamera = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.maps.model.StreetViewPanoramaCamera.CREATOR)
            }
            '\u0003' -> {
              stringField3 = SafeParcelReader.createString(parcel, header)
            }
            '\u0004' -> {
              latLng = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.maps.model.LatLng.CREATOR)
            }
            '\u0005' -> {
              intField5 = SafeParcelReader.readIntegerObject(parcel, header)
            }
            '\u0006' -> {
              byteField6 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0007' -> {
              byteField7 = SafeParcelReader.readByte(parcel, header)
            }
            '\u0008' -> {
              byteField8 = SafeParcelReader.readByte(parcel, header)
            }
            '\t' -> {
              byteField9 = SafeParcelReader.readByte(parcel, header)
            }
            '\n' -> {
              byteField10 = SafeParcelReader.readByte(parcel, header)
            }
            '\u000b' -> {
              streetViewSource = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.maps.model.StreetViewSource.CREATOR)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate)
        // Built through the public setters: a byte flag of 0 is false, any other value true.
        val options = com.google.android.gms.maps.StreetViewPanoramaOptions()
        panoramaCamera?.let { options.panoramaCamera(it) }
        stringField3?.let { options.panoramaId(it) }
        // The position is set only when field 4 was present. The overload that takes a source is
        // used only when field 11 was present, and field 5's value is passed even when it is null.
        latLng?.let { if (streetViewSource != null) options.position(it, intField5, streetViewSource) else options.position(it, intField5) }
        return options.userNavigationEnabled(byteField6.toInt() != 0).zoomGesturesEnabled(byteField7.toInt() != 0)
            .panningGesturesEnabled(byteField8.toInt() != 0).streetNamesEnabled(byteField9.toInt() != 0)
            .useViewLifecycleInFragment(byteField10.toInt() != 0)
      }
      // Kind 27 delegates to the MediaItem creator.
      27 -> {
        return android.support.v4.media.MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(parcel)
      }
      28 -> {
        // Kind 28 reads a framework MediaDescription with that class's creator and wraps it
        // through fromMediaDescription, so the parcel holds the framework form of the description.
        return android.support.v4.media.MediaDescriptionCompat.fromMediaDescription(android.media.MediaDescription.CREATOR.createFromParcel(parcel))
      }
      else -> {
        // Every kind not matched above lands here, so 29, 100 and -1 are all read as
        // MediaMetadataCompat.
        return android.support.v4.media.MediaMetadataCompat.CREATOR.createFromParcel(parcel)
      }
    }
  }

  /**
   * Allocates an array of size nulls whose runtime element class matches the type createFrom
   * builds for the same kind. The else branch mirrors createFrom's, so both methods need the same
   * edit when a kind is added. A negative size makes arrayOfNulls throw.
   */
  fun newArrayOf(size: Int): Array<Any?> {
    return when (kind) {
      // The cast only changes the static type. The array keeps its PolygonOptions element class,
      // so storing an object of another type into it fails at runtime.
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
