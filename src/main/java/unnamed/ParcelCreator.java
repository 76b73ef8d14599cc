/*
 * One Parcelable.Creator serves 30 parcelable classes, chosen by the int given to the constructor:
 * codes 0 to 28 each name one class, and any other code falls to by2. createFromParcel rebuilds an
 * object by reading fields in the exact order the matching writer put them. newArray builds an
 * array of the same class from the same code, so the two switches must stay in step. Every
 * throwable raised while reading, checked ones included, leaves unwrapped through sneakyThrow.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.RatingCompat;
import android.support.v4.os.ResultReceiver;

import androidx.media3.extractor.metadata.vorbis.VorbisComment;

import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.metadata.mp4.SmtaMetadataEntry;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;
import com.revenuecat.purchases.PresentedOfferingContext;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.ReplacementMode;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreReplacementMode;
import com.revenuecat.purchases.models.StoreTransaction;
import com.revenuecat.purchases.models.Transaction;
import com.revenuecat.purchases.virtualcurrencies.VirtualCurrencies;
import com.revenuecat.purchases.virtualcurrencies.VirtualCurrency;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.json.JSONObject;

public final class ParcelCreator implements Parcelable.Creator {
   /**
    * Class selector fixed at construction; a code outside 0 to 28, negative ones included, picks
    * the by2 default in both methods.
    */
   public final int type;

   public ParcelCreator(int type) {
      this.type = type;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // The try covers every case, so a failure such as an IllegalArgumentException from an enum
      // lookup or a ClassCastException reaches the caller as thrown.
      try {
         switch (this.type) {
            case 0: {
               // Enum valueOf throws IllegalArgumentException when the string names no constant
               // and NullPointerException when it was written as null.
               PurchasesErrorCode code = PurchasesErrorCode.valueOf(parcel.readString());
               String message = parcel.readString();
               return new PurchasesError(code, message);
            }
            case 1: {
               // The style comes first on the parcel although the constructor takes the value
               // first, so swapping these reads would mix up the two.
               int ratingStyle = parcel.readInt();
               float ratingValue = parcel.readFloat();
               return new RatingCompat(ratingValue, ratingStyle);
            }
            case 2: {
               // validateObjectHeader returns the end position of this object. The loop then reads
               // one tagged field per pass until that end, keeping field 2 as the bundle and
               // skipping others, so a missing field 2 leaves null and a repeated one keeps the
               // last.
               int end = SafeParcelReader.validateObjectHeader(parcel);
               Bundle bundle = null;
               while (parcel.dataPosition() < end) {
                  int header = parcel.readInt();
                  // Casting to char keeps the low 16 bits of the header as the field id; for
                  // header 0x00080002 that is 2.
                  if ((char) header != 2) {
                     SafeParcelReader.skipUnknownField(parcel, header);
                     continue;
                  }
                  bundle = SafeParcelReader.createBundle(parcel, header);
               }
               // Checks that reading stopped exactly at the object's end.
               SafeParcelReader.ensureAtEnd(parcel, end);
               return new RemoteMessage(bundle);
            }
            case 3: {
               // The receiver is built empty, and its mReceiver is set below from the parcel's
               // binder.
               ResultReceiver receiver = new ResultReceiver();
               IBinder binder = parcel.readStrongBinder();
               int transactionCode = ResultReceiverStub.transactionCode;
               ResultReceiverInterface resultInterface;
               // A null binder leaves mReceiver null.
               if (binder == null) {
                  resultInterface = null;
               } else {
                  // Use the local implementation when the binder lives in this process, otherwise a proxy
                  IInterface localInterface = binder.queryLocalInterface(ResultReceiverInterface.DESCRIPTOR);
                  if (localInterface != null && localInterface instanceof ResultReceiverInterface) {
                     resultInterface = (ResultReceiverInterface) localInterface;
                  } else {
                     ResultReceiverProxy proxy = new ResultReceiverProxy();
                     resultInterface = proxy;
                     proxy.remote = binder;
                  }
               }
               receiver.mReceiver = resultInterface;
               return receiver;
            }
            case 4:
               // Cases 4 to 11 alternate between the exoplayer2 class on even codes and the media3
               // class of the same name on odd codes, each reading itself from the parcel.
               return new SmtaMetadataEntry(parcel);
            case 5:
               return new androidx.media3.extractor.metadata.mp4.SmtaMetadataEntry(parcel);
            case 6:
               return new SpliceInsertCommand(parcel);
            case 7:
               return new androidx.media3.extractor.metadata.scte35.SpliceInsertCommand(parcel);
            case 8:
               // Null commands carry no fields, so nothing is read from the parcel.
               return new SpliceNullCommand();
            case 9:
               return new androidx.media3.extractor.metadata.scte35.SpliceNullCommand();
            case 10:
               return new SpliceScheduleCommand(parcel);
            case 11:
               return new androidx.media3.extractor.metadata.scte35.SpliceScheduleCommand(parcel);
            case 12:
               return new StoreReplacementMode(parcel.readString());
            case 13: {
               String orderId = parcel.readString();
               ArrayList<String> productIds = parcel.createStringArrayList();
               ProductType productType = ProductType.valueOf(parcel.readString());
               long purchaseTime = parcel.readLong();
               String purchaseToken = parcel.readString();
               PurchaseState purchaseState = PurchaseState.valueOf(parcel.readString());
               // A nullable Boolean takes a presence int and then a value int: 0 gives null, 1
               // then 0 gives false, and 1 then 5 gives true.
               Boolean isAutoRenewing = parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0);
               String signature = parcel.readString();
               String originalJsonText = parcel.readString();
               // Parsing the stored JSON text can throw the checked JSONException, which
               // sneakyThrow passes on unwrapped.
               JSONObject originalJson = new JSONObject(originalJsonText);
               // Same presence flag: 0 means null and nothing more is read, while anything else
               // reads a full PresentedOfferingContext.
               PresentedOfferingContext presentedOfferingContext = (PresentedOfferingContext) (parcel.readInt() == 0 ? null
                     : PresentedOfferingContext.CREATOR.createFromParcel(parcel));
               String storeUserId = parcel.readString();
               PurchaseType purchaseType = PurchaseType.valueOf(parcel.readString());
               String marketplace = parcel.readString();
               String subscriptionOptionId = parcel.readString();
               LinkedHashMap<String, String> subscriptionOptionIds;
               // Optional map: a presence int, then a count and that many key and value string
               // pairs. LinkedHashMap keeps parcel order, a repeated key keeps its first position
               // with the last value, and a negative count makes the LinkedHashMap constructor
               // throw IllegalArgumentException.
               if (parcel.readInt() == 0) {
                  subscriptionOptionIds = null;
               } else {
                  int count = parcel.readInt();
                  subscriptionOptionIds = new LinkedHashMap<>(count);
                  for (int index = 0; index != count; index++) {
                     subscriptionOptionIds.put(parcel.readString(), parcel.readString());
                  }
               }
               // Loads the replacement mode with StoreTransaction's class loader so the concrete
               // class can be resolved.
               ReplacementMode replacementMode = (ReplacementMode) parcel.readParcelable(StoreTransaction.class
                     .getClassLoader());
               return new StoreTransaction(orderId, productIds, productType, purchaseTime, purchaseToken, purchaseState,
                     isAutoRenewing, signature, originalJson, presentedOfferingContext, storeUserId, purchaseType,
                     marketplace, subscriptionOptionId, subscriptionOptionIds, replacementMode);
            }
            case 14:
               return new TextInformationFrame(parcel);
            case 15: {
               String id = parcel.readString();
               // id and values must not have been written as null, or requireNonNull throws
               // NullPointerException; description may be null.
               Objects.requireNonNull(id);
               String description = parcel.readString();
               String[] values = parcel.createStringArray();
               Objects.requireNonNull(values);
               ImmutableValueList valueList = ImmutableValueLists.copyOf(values);
               return new androidx.media3.extractor.metadata.id3.TextInformationFrame(id, description, valueList);
            }
            case 16: {
               // Cases 16 and 17 read the same two longs, in parcel order, for the exoplayer2 and
               // media3 classes.
               long firstTime = parcel.readLong();
               long secondTime = parcel.readLong();
               return new TimeSignalCommand(firstTime, secondTime);
            }
            case 17: {
               long firstTime = parcel.readLong();
               long secondTime = parcel.readLong();
               return new androidx.media3.extractor.metadata.scte35.TimeSignalCommand(firstTime, secondTime);
            }
            case 18: {
               String firstId = parcel.readString();
               String secondId = parcel.readString();
               String thirdId = parcel.readString();
               String fourthId = parcel.readString();
               // The readSerializable result is cast to Date, so any other serialized type throws
               // ClassCastException.
               Date firstDate = (Date) parcel.readSerializable();
               String fifthId = parcel.readString();
               Store store = Store.valueOf(parcel.readString());
               String sixthId = parcel.readString();
               // A boolean is stored as an int, with nonzero meaning true.
               boolean flag = parcel.readInt() != 0;
               Date secondDate = (Date) parcel.readSerializable();
               // Price uses the same presence flag as above; 0 gives null.
               Price price = (Price) (parcel.readInt() == 0 ? null : Price.CREATOR.createFromParcel(parcel));
               return new Transaction(firstId, secondId, thirdId, fourthId, firstDate, fifthId, store, sixthId, flag,
                     secondDate, price);
            }
            case 19:
               return new UrlLinkFrame(parcel);
            case 20:
               return new androidx.media3.extractor.metadata.id3.UrlLinkFrame(parcel);
            case 21: {
               // Unlike case 13, this map has no presence flag: the count comes first, then that
               // many pairs of a key string and a VirtualCurrency read by its own creator, so a
               // count of 2 reads two pairs.
               int count = parcel.readInt();
               LinkedHashMap<String, VirtualCurrency> currencies = new LinkedHashMap<>(count);
               for (int index = 0; index != count; index++) {
                  currencies.put(parcel.readString(), VirtualCurrency.CREATOR.createFromParcel(parcel));
               }
               return new VirtualCurrencies(currencies);
            }
            case 22: {
               // Balance, name, code and description are read in that order and passed in the same
               // order.
               int balance = parcel.readInt();
               String name = parcel.readString();
               String code = parcel.readString();
               String description = parcel.readString();
               return new VirtualCurrency(balance, name, code, description);
            }
            case 23:
               // Cases 23 to 26 cover four VorbisComment classes from media3 and exoplayer2, each
               // reading itself from the parcel.
               return new VorbisComment(parcel);
            case 24:
               return new com.google.android.exoplayer2.metadata.flac.VorbisComment(parcel);
            case 25:
               return new com.google.android.exoplayer2.metadata.vorbis.VorbisComment(parcel);
            case 26:
               return new androidx.media3.extractor.metadata.flac.VorbisComment(parcel);
            case 27:
               return new WrappedParcelable(parcel);
            case 28: {
               // Same tagged-field loop as case 2, keeping field 1 as a string; if it is absent,
               // am0 receives null.
               int end = SafeParcelReader.validateObjectHeader(parcel);
               String value = null;
               while (parcel.dataPosition() < end) {
                  int header = parcel.readInt();
                  if ((char) header != 1) {
                     SafeParcelReader.skipUnknownField(parcel, header);
                     continue;
                  }
                  value = SafeParcelReader.createString(parcel, header);
               }
               SafeParcelReader.ensureAtEnd(parcel, end);
               return new ads_mobile_sdk.am0(value);
            }
            default: {
               // Five tagged fields: ids 1, 2 and 5 are ints, and 3 and 4 are strings. Absent ints
               // stay 0 and absent strings null, and field 5 is passed last to by2, so a parcel
               // holding only field 2 with value 7 yields by2(0, 7, null, null, 0).
               int end = SafeParcelReader.validateObjectHeader(parcel);
               int firstValue = 0;
               int secondValue = 0;
               int thirdValue = 0;
               String firstText = null;
               String secondText = null;
               while (parcel.dataPosition() < end) {
                  int header = parcel.readInt();
                  char fieldId = (char) header;
                  if (fieldId != 1) {
                     if (fieldId != 2) {
                        if (fieldId != 3) {
                           if (fieldId != 4) {
                              if (fieldId != 5) {
                                 // Unknown ids are skipped by their encoded size, so later fields
                                 // still line up.
                                 SafeParcelReader.skipUnknownField(parcel, header);
                                 continue;
                              }
                              thirdValue = SafeParcelReader.readInt(parcel, header);
                              continue;
                           }
                           secondText = SafeParcelReader.createString(parcel, header);
                           continue;
                        }
                        firstText = SafeParcelReader.createString(parcel, header);
                        continue;
                     }
                     secondValue = SafeParcelReader.readInt(parcel, header);
                     continue;
                  }
                  firstValue = SafeParcelReader.readInt(parcel, header);
               }
               SafeParcelReader.ensureAtEnd(parcel, end);
               return new ads_mobile_sdk.by2(firstValue, secondValue, firstText, secondText, thirdValue);
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw only satisfies the compiler, which needs this path
         // to end in a return or a throw.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      // A negative size makes the array creation throw NegativeArraySizeException.
      switch (this.type) {
         case 0:
            return new PurchasesError[size];
         case 1:
            return new RatingCompat[size];
         case 2:
            return new RemoteMessage[size];
         case 3:
            return new ResultReceiver[size];
         case 4:
            return new SmtaMetadataEntry[size];
         case 5:
            return new androidx.media3.extractor.metadata.mp4.SmtaMetadataEntry[size];
         case 6:
            return new SpliceInsertCommand[size];
         case 7:
            return new androidx.media3.extractor.metadata.scte35.SpliceInsertCommand[size];
         case 8:
            return new SpliceNullCommand[size];
         case 9:
            return new androidx.media3.extractor.metadata.scte35.SpliceNullCommand[size];
         case 10:
            return new SpliceScheduleCommand[size];
         case 11:
            return new androidx.media3.extractor.metadata.scte35.SpliceScheduleCommand[size];
         case 12:
            return new StoreReplacementMode[size];
         case 13:
            return new StoreTransaction[size];
         case 14:
            return new TextInformationFrame[size];
         case 15:
            return new androidx.media3.extractor.metadata.id3.TextInformationFrame[size];
         case 16:
            return new TimeSignalCommand[size];
         case 17:
            return new androidx.media3.extractor.metadata.scte35.TimeSignalCommand[size];
         case 18:
            return new Transaction[size];
         case 19:
            return new UrlLinkFrame[size];
         case 20:
            return new androidx.media3.extractor.metadata.id3.UrlLinkFrame[size];
         case 21:
            return new VirtualCurrencies[size];
         case 22:
            return new VirtualCurrency[size];
         case 23:
            return new VorbisComment[size];
         case 24:
            return new com.google.android.exoplayer2.metadata.flac.VorbisComment[size];
         case 25:
            return new com.google.android.exoplayer2.metadata.vorbis.VorbisComment[size];
         case 26:
            return new androidx.media3.extractor.metadata.flac.VorbisComment[size];
         case 27:
            return new WrappedParcelable[size];
         case 28:
            return new ads_mobile_sdk.am0[size];
         default:
            return new ads_mobile_sdk.by2[size];
      }
   }

   // Rethrows checked exceptions (such as from JSONObject) without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site and the cast is erased, so the original
      // throwable leaves unchanged and no return value is ever produced.
      throw (T) thrown;
   }
}
