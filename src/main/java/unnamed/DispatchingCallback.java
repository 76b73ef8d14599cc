/*
 * Implements several callback interfaces in one class, choosing behavior from an int kind and
 * three captured objects that each branch casts to the types it expects. The database branches
 * store an event with its payload chunks and metadata, read events back from a cursor, build a
 * summary of dropped-event counts and storage use, and raise retry counters while purging events
 * that have been retried too often. The other branches chain tasks for a config connection and for
 * rollout state, handle the result of an integrity token warm-up, turn a purchase query response
 * into store transactions, and publish rollout assignments. runTask kind 2 builds a kind 9
 * instance and passes it to inTransaction, so apply then runs against the open database. The
 * fields are the only state, and a creator must pair each kind with fields of matching types or a
 * cast fails when the callback runs.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dispatches method calls to fields captured in constructor, selected by kind.
 */
public final class DispatchingCallback
	implements Continuation, Dispatchable, OnCompleteListener, OnFailureListener,
		PurchasesResponseListener, OnSuccessListener, ResultCallback {

	/**
	 * Picks the branch in apply, runTask, k and onQueryPurchasesResponse, and any value that no
	 * case names goes to that method's default branch. onComplete, onFailure and onSuccess never
	 * read it.
	 */
	public final int kind;
	/**
	 * These three are captured arguments whose types depend on kind and on the callback being run.
	 * Under apply kind 9, for example, they are the event store, the event to insert and its
	 * transport context.
	 */
	public final Object first;
	public final Object second;
	public final Object third;

	/**
	 * Nothing is validated here, so a kind paired with fields of the wrong type fails only later,
	 * with a ClassCastException at the cast inside the callback.
	 */
	public DispatchingCallback(int kind, Object first, Object second, Object third){
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	/**
	 * paramObject is the open SQLiteDatabase for kind 9 and a Cursor for kind 10 and the default
	 * branch. The return value is the inserted row id, null, or a GlobalState.
	 */
	@Override
	public Object apply(Object paramObject){
		switch (kind){
			case 9:{
				SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) first;
				EventInternal eventInternal = (EventInternal) second;
				TransportContext transportContext = (TransportContext) third;
				SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) paramObject;
				EncodedPayload encodedPayload;
				byte[] object;
				String str;
				Long l;
				encodedPayload = eventInternal.payload;
				str = eventInternal.transportName;
				// The database size is page_size times page_count, for example 4096-byte pages
				// times 250 pages gives 1,024,000 bytes. Once that reaches maxStorageSizeBytes,
				// the event is not written: a CACHE_FULL drop is counted under its transport name
				// and -1 is returned in place of a row id.
				long pageCount = sQLiteEventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
				long pageSize = sQLiteEventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
				EventStoreConfig eventStoreConfig = sQLiteEventStore.config;
				long maxStorageSizeBytes = eventStoreConfig.maxStorageSizeBytes;
				if (pageSize * pageCount >= maxStorageSizeBytes){
					sQLiteEventStore.recordDroppedEvents(1L, EventDropReason.CACHE_FULL, str);
					l = -1L;
				}else{
					// An existing transport_contexts row is reused. Otherwise a new row is
					// inserted with next_request_ms set to 0 and extras stored as Base64 text with
					// the default flags when present, and insert's returned row id becomes the
					// context id.
					Long transportContextId = SQLiteEventStore.getTransportContextId(sQLiteDatabase, transportContext);
					long transportContextIdLong;
					if (transportContextId != null){
						transportContextIdLong = transportContextId.longValue();
					}else{
						ContentValues values = new ContentValues();
						values.put("backend_name", transportContext.backendName);
						values.put("priority", Integer.valueOf(PriorityMapper.toValue(transportContext.priority)));
						values.put("next_request_ms", Integer.valueOf(0));
						byte[] extras = transportContext.extras;
						if (extras != null){
							values.put("extras", Base64.encodeToString(extras, 0));
						}
						transportContextIdLong = sQLiteDatabase.insert("transport_contexts", null, values);
					}
					// The limit is inclusive: a payload exactly maxBlobByteSize long is still
					// inlined. Larger payloads leave an empty array in the payload column and are
					// written to event_payloads below.
					int maxBlobByteSize = eventStoreConfig.maxBlobByteSize;
					byte[] bytes = encodedPayload.bytes;
					boolean isInlined = bytes.length <= maxBlobByteSize;
					ContentValues values2 = new ContentValues();
					values2.put("context_id", Long.valueOf(transportContextIdLong));
					values2.put("transport_name", str);
					values2.put("timestamp_ms", Long.valueOf(eventInternal.timestampMillis));
					values2.put("uptime_ms", Long.valueOf(eventInternal.uptimeMillis));
					values2.put("payload_encoding", encodedPayload.encoding.name);
					values2.put("code", eventInternal.code);
					values2.put("num_attempts", Integer.valueOf(0));
					values2.put("inline", Boolean.valueOf(isInlined));
					values2.put("payload", isInlined ? bytes : new byte[0]);
					values2.put("product_id", eventInternal.productId);
					values2.put("pseudonymous_id", eventInternal.pseudonymousId);
					values2.put("experiment_ids_clear_blob", eventInternal.experimentIdsClearBlob);
					values2.put("experiment_ids_encrypted_blob", eventInternal.experimentIdsEncryptedBlob);
					List<byte[]> experimentIdsList = eventInternal.experimentIdsEncryptedList;
					// A null list is written as an empty blob rather than SQL NULL, and the kind
					// 10 reader turns an empty blob back into a null list.
					if (experimentIdsList == null){
						object = new byte[0];
					}else{
						// Each id is stored as a 4-byte length followed by its bytes
						byte[][] encryptedExperimentsArray = experimentIdsList.toArray(new byte[0][]);
						// Each id takes a 4-byte length prefix plus its bytes. For example, ids of
						// 3 and 5 bytes need 4*2 + 3 + 5 = 16 bytes. ByteBuffer writes the prefix
						// big-endian by default, which matches the getInt used when reading it
						// back.
						int size = 4 * encryptedExperimentsArray.length;
						byte[][] encryptedExperimentsArray2 = encryptedExperimentsArray;
						int count = encryptedExperimentsArray2.length;

						for(int i = 0; i < count; ++i){
							byte[] array = encryptedExperimentsArray2[i];
							size += array.length;
						}

						byte[] bytesArray = new byte[size];
						ByteBuffer wrap = ByteBuffer.wrap(bytesArray);
						byte[][] encryptedExperimentsArray3 = encryptedExperimentsArray;
						int count2 = encryptedExperimentsArray3.length;

						for(int index = 0; index < count2; ++index){
							byte[] array = encryptedExperimentsArray3[index];
							int array2 = array.length;
							wrap.putInt(array2);
							wrap.put(array);
						}

						object = bytesArray;
					}

					values2.put("experiment_ids_encrypted_list_blob", object);
					values2.put("pseudonymous_id_update_receiver_class_name", eventInternal.pseudonymousIdUpdateReceiverClassName);
					// The new row id is the foreign key for the chunk and metadata rows, so the
					// events row has to be inserted before them.
					long insertedEventId = sQLiteDatabase.insert("events", null, values2);
					if (!isInlined){
						// Payloads too large to inline are split into numbered chunks
						int chunkCount = (int) Math.ceil((double) bytes.length / (double) maxBlobByteSize);

						int start;
						for(start = 1; start <= chunkCount; ++start){
							int amountToCopy = Math.min(start * maxBlobByteSize, bytes.length);
							byte[] payloadChunk = Arrays.copyOfRange(bytes, (start - 1) * maxBlobByteSize, amountToCopy);
							ContentValues contentValues = new ContentValues();
							contentValues.put("event_id", Long.valueOf(insertedEventId));
							contentValues.put("sequence_num", Integer.valueOf(start));
							contentValues.put("bytes", payloadChunk);
							sQLiteDatabase.insert("event_payloads", null, contentValues);
						}
					}

					// One event_metadata row is written per metadata entry, and an empty map
					// writes none.
					Iterator<Map.Entry<String, String>> metadataIterator = Collections.unmodifiableMap(eventInternal.metadata).entrySet().iterator();
					while(metadataIterator.hasNext()){
						Map.Entry<String, String> entry = metadataIterator.next();
						ContentValues metadataValues = new ContentValues();
						metadataValues.put("event_id", Long.valueOf(insertedEventId));
						metadataValues.put("name", entry.getKey());
						metadataValues.put("value", entry.getValue());
						sQLiteDatabase.insert("event_metadata", null, metadataValues);
					}

					l = Long.valueOf(insertedEventId);
				}

				return l;
			}
			// Turns each cursor row into a PersistedEvent and adds it to the list held in second,
			// all under the transport context in third. Column positions are fixed: 0 id, 1
			// transport name, 2 timestamp, 3 uptime, 4 encoding, 5 inline payload, 6 code, 7
			// inline flag, 8 product id, 9 pseudonymous id, 10 and 11 experiment blobs, 12
			// encrypted id list, 13 receiver class name. The query that feeds this cursor must
			// keep that order.
			case 10:{
				SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) first;
				ArrayList<PersistedEvent> arrayList = (ArrayList<PersistedEvent>) second;
				TransportContext transportContext = (TransportContext) third;

				Cursor cursor = (Cursor) paramObject;
				while(cursor.moveToNext()){
					long eventId = cursor.getLong(0);
					boolean inline = cursor.getInt(7) != 0;
					EventBuilder builder = new EventBuilder();
					builder.metadata = new HashMap<>();
					String str = cursor.getString(1);
					if (str == null){
						TaggedFactory.throwNpe("Null transportName");
						break;
					}
					builder.transportName = str;
					builder.timestampMillis = cursor.getLong(2);
					builder.uptimeMillis = cursor.getLong(3);
					if (inline){
						String string = cursor.getString(4);
						// A null encoding column falls back to SQLiteEventStore.DEFAULT_ENCODING,
						// and the same rule is applied on the chunked path.
						PayloadEncoding payloadEncoding = string == null ? SQLiteEventStore.DEFAULT_ENCODING : new PayloadEncoding(string);
						byte[] blob = cursor.getBlob(5);
						builder.payload = new EncodedPayload(payloadEncoding, blob);
					}else{
						String string2 = cursor.getString(4);
						PayloadEncoding payloadEncoding2 = string2 == null ? SQLiteEventStore.DEFAULT_ENCODING : new PayloadEncoding(string2);
						// Chunks are read in sequence_num order and joined in two passes, one that
						// sums their lengths and one that copies them. For example, chunks of 4, 4
						// and 2 bytes fill a 10-byte array at offsets 0, 4 and 8. With no chunk
						// rows the payload is an empty array, and the finally block closes the
						// chunk cursor even if reading fails.
						Cursor query = sQLiteEventStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
						byte[] byteArray;
						try{
							ArrayList arrayList2 = new ArrayList();
							int totalLength = 0;
							while(query.moveToNext()){
								byte[] chunk = query.getBlob(0);
								arrayList2.add(chunk);
								totalLength += chunk.length;
							}
							byte[] array = new byte[totalLength];
							int offset = 0;
							for(int i = 0; i < arrayList2.size(); ++i){
								byte[] array2 = (byte[]) arrayList2.get(i);
								System.arraycopy(array2, 0, array, offset, array2.length);
								offset += array2.length;
							}
							byteArray = array;
						}finally{
							query.close();
						}
						builder.payload = new EncodedPayload(payloadEncoding2, byteArray);
					}
					// Each optional column is copied only when it is not SQL NULL, so missing
					// values keep the builder's defaults.
					if (!cursor.isNull(6)){
						builder.code = cursor.getInt(6);
					}
					if (!cursor.isNull(8)){
						builder.productId = cursor.getInt(8);
					}
					if (!cursor.isNull(9)){
						builder.pseudonymousId = cursor.getString(9);
					}
					if (!cursor.isNull(10)){
						builder.experimentIdsClearBlob = cursor.getBlob(10);
					}
					if (!cursor.isNull(11)){
						builder.experimentIdsEncryptedBlob = cursor.getBlob(11);
					}
					if (!cursor.isNull(12)){
						byte[] blob;
						ArrayList<byte[]> list = null;
						// This decodes the length-prefixed format written by kind 9, so the
						// 16-byte example there yields ids of 3 and 5 bytes. If a length prefix
						// claims more bytes than remain, decoding stops and keeps the ids already
						// read.
						if ((blob = cursor.getBlob(12)) != null && blob.length != 0){
							ByteBuffer buffer = ByteBuffer.wrap(blob);
							list = new ArrayList<>();
							while(buffer.hasRemaining()){
								int length = buffer.getInt();
								if (length > buffer.remaining()){
									break;
								}
								byte[] experimentId = new byte[length];
								buffer.get(experimentId);
								list.add(experimentId);
							}
						}
						builder.experimentIdsEncryptedList = list;
					}
					if (!cursor.isNull(13)){
						builder.pseudonymousIdUpdateReceiverClassName = cursor.getString(13);
					}
					EventInternal build = builder.build();
					// Results reach the caller only through the list in second, which is why this
					// branch returns null.
					arrayList.add(new PersistedEvent(eventId, transportContext, build));
				}
				return null;
			}
			// Rows hold a transport name, a reason code and a count. They are grouped by name into
			// the map in second, and the branch then adds the global upload state and storage
			// figures, all collected on the BillingRequest in third.
			default:{
				SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) first;
				HashMap hashMap = (HashMap) second;
				ArrayList arrayList = (ArrayList) ((BillingRequest) third).logEventDroppedList;
				Cursor cursor = (Cursor) paramObject;
				sQLiteEventStore.getClass();
				while(cursor.moveToNext()){
					String string3 = cursor.getString(0);
					// Codes 1 to 6 map in order to MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG,
					// MAX_RETRIES_REACHED, INVALID_PAYLOD and SERVER_ERROR. Code 0 stays
					// REASON_UNKNOWN, and any other code logs a warning and is also treated as
					// REASON_UNKNOWN.
					EventDropReason eventDropReason = EventDropReason.REASON_UNKNOWN;
					int anInt = cursor.getInt(1);
					if (anInt != 0){
						if (anInt != 1){
							if (anInt != 2){
								if (anInt != 3){
									if (anInt == 4){
										eventDropReason = EventDropReason.MAX_RETRIES_REACHED;
									}else if (anInt == 5){
										eventDropReason = EventDropReason.INVALID_PAYLOD;
									}else if (anInt == 6){
										eventDropReason = EventDropReason.SERVER_ERROR;
									}else{
										PublicKeyLogTag.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", anInt);
									}
								}else{
									eventDropReason = EventDropReason.PAYLOAD_TOO_BIG;
								}
							}else{
								eventDropReason = EventDropReason.CACHE_FULL;
							}
						}else{
							eventDropReason = EventDropReason.MESSAGE_TOO_OLD;
						}
					}
					long long2 = cursor.getLong(2);
					// A list is created the first time a name appears, and later rows append to
					// it. A transport with three different reasons therefore ends up with three
					// counts in one entry.
					if (!hashMap.containsKey(string3)){
						hashMap.put(string3, new ArrayList());
					}
					List list2 = (List) hashMap.get(string3);
					EventDropCount reason = new EventDropCount(long2, eventDropReason);
					list2.add(reason);
				}
				// One LogEventDropped is built per map entry, wrapping its list as unmodifiable.
				// The output order follows HashMap iteration, not cursor order.
				Iterator iterator = hashMap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry entry = (Map.Entry) iterator.next();
					int defaultSize = LogEventDropped.DEFAULT_SIZE;
					ArrayList dropEvent = new ArrayList();
					String destName = (String) entry.getKey();
					List countList = Collections.unmodifiableList((List) entry.getValue());
					LogEventDropped logEventDropped = new LogEventDropped(destName, countList);
					arrayList.add(logEventDropped);
				}
				// The stored last_metrics_upload_ms is read from the first row in its own
				// transaction and paired with the current clock time. The inner finally closes the
				// cursor before the transaction ends.
				long nowMillis = sQLiteEventStore.clock.getTime();
				SQLiteDatabase readableDatabase = sQLiteEventStore.getDatabase();
				readableDatabase.beginTransaction();
				GlobalLogState globalLogState;
				try {
					String query = "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1";
					String[] selectionArgs = {};
					Cursor rawQuery = readableDatabase.rawQuery(query, selectionArgs);
					try {
						rawQuery.moveToNext();
						globalLogState = new GlobalLogState(rawQuery.getLong(0), nowMillis);
					} finally {
						rawQuery.close();
					}
					readableDatabase.setTransactionSuccessful();
				}
				finally{
					readableDatabase.endTransaction();
				}
				((BillingRequest) third).globalLogState = globalLogState;
				// The current size is computed the same way as in kind 9. The limit here is taken
				// from EventStoreConfig.DEFAULT rather than the store's own config.
				long pageCount = sQLiteEventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
				long pageSize = sQLiteEventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
				long maxStorageSizeBytes = EventStoreConfig.DEFAULT.maxStorageSizeBytes;
				StorageStats storageStats = new StorageStats(pageSize * pageCount, maxStorageSizeBytes);
				((BillingRequest) third).storageMetrics = new StorageStatus(storageStats);
				((BillingRequest) third).appNamespace = (String) sQLiteEventStore.namespaceSupplier.get();
				// Each part is stored on the BillingRequest first and then read back from it to
				// build the GlobalState, with the list of drop entries made unmodifiable.
				return new GlobalState((GlobalLogState) ((BillingRequest) third).globalLogState, Collections.unmodifiableList(arrayList), (StorageStatus) ((BillingRequest) third).storageMetrics, (String) ((BillingRequest) third).appNamespace);
			}
		}
	}


	/**
	 * Runs one unit of store work and returns null for both kinds. Kind 2 stores an event; the
	 * default branch updates retry counters and the next call time.
	 */
	@Override
	public Object runTask(){
		switch (kind){
			case 2:{
				EventStoreOwner eventStoreOwner = (EventStoreOwner) first;
				TransportContext transportContext = (TransportContext) second;
				EventInternal eventInternal = (EventInternal) third;
				SQLiteEventStore sQLiteEventStore = eventStoreOwner.eventStore;
				sQLiteEventStore.getClass();
				Priority priority = transportContext.priority;
				String name = eventInternal.transportName;
				String backendName = transportContext.backendName;
				// The tag is "TRuntime.SQLiteEventStore". The message is built only when that tag
				// allows level 3, which is Log.DEBUG.
				String str2 = "TRuntime.".concat("SQLiteEventStore");
				if (Log.isLoggable(str2, 3)){
					Log.d(str2, "Storing event with priority=" + priority + ", name=" + name + " for destination " + backendName);
				}
				// The kind 9 instance performs the insert inside inTransaction. Its Long result is
				// -1 when the store is full, and getClass only forces a null check on it.
				DispatchingCallback dispatchingCallback = new DispatchingCallback(9, sQLiteEventStore, eventInternal, transportContext);
				((Long) sQLiteEventStore.inTransaction(dispatchingCallback)).getClass();
				// Scheduling follows the insert even when the event was dropped because the store
				// was full.
				eventStoreOwner.scheduler.schedule(transportContext, 1, false);
				return null;
			}
			// The list in second holds the events that were just handled. When it is non-empty, a
			// single transaction raises num_attempts for those ids, records a MAX_RETRIES_REACHED
			// drop count per transport name for every event at 16 attempts or more, and deletes
			// those events. Counting must come before the delete, or the counts would be lost. The
			// count covers every event at the threshold, not only those in the list.
			default:{
				ConsentLoader consentLoader = (ConsentLoader) first;
				ArrayList arrayList = (ArrayList) second;
				TransportContext transportContext = (TransportContext) third;
				SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) consentLoader.eventStore;
				sQLiteEventStore.getClass();
				Iterator it = arrayList.iterator();
				if (it.hasNext()){
					String incrementQuery = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(SQLiteEventStore.toIdList(arrayList));
					SQLiteDatabase sQLiteDatabase = sQLiteEventStore.getDatabase();
					sQLiteDatabase.beginTransaction();
					try {
						sQLiteDatabase.compileStatement(incrementQuery).execute();
						String query = "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name";
						Cursor rawQuery = sQLiteDatabase.rawQuery(query, null);
						try {
							while (rawQuery.moveToNext()) {
								int count = rawQuery.getInt(0);
								String string = rawQuery.getString(1);
								sQLiteEventStore.recordDroppedEvents((long) count, EventDropReason.MAX_RETRIES_REACHED, string);
							}
						} finally {
							rawQuery.close();
						}
						String str3 = "DELETE FROM events WHERE num_attempts >= 16";
						sQLiteDatabase.compileStatement(str3).execute();
						sQLiteDatabase.setTransactionSuccessful();
					} finally {
						sQLiteDatabase.endTransaction();
					}
				}
				// This step runs whether or not the list was empty, storing the next call time for
				// the context from the current clock reading inside another transaction.
				long nowMillis = ((Clock) consentLoader.clock).getTime();
				sQLiteEventStore.inTransaction(new NextCallTimeUpdate(nowMillis, transportContext));
				return null;
			}
		}
	}

	/**
	 * Chains work after a task and returns a Task for the next stage in all three branches.
	 */
	@Override
	public Object k(Task task){
		Object object = null;
		switch (kind){
			case 0:{
				RemoteConfigFetcher remoteConfigFetcher = (RemoteConfigFetcher) first;
				Task firebaseInstallationsTokenTask = (Task) second;
				Task firebaseInstallationIdTask = (Task) third;
				// The token task is checked before the id task, and either failure is wrapped in a
				// ConfigException that keeps the cause. Only when both succeed is a connection
				// built from buildUrl(namespace), with headers set from the installation id and
				// token, and returned as a completed task. An IOException while opening it becomes
				// a failed task instead.
				if (!firebaseInstallationsTokenTask.isSuccessful()){
					object = Tasks.forException(new ConfigException("Firebase Installations failed to get installation auth token for config update listener connection.", firebaseInstallationsTokenTask.getException()));
				}else if (!firebaseInstallationIdTask.isSuccessful()){
					object = Tasks.forException(new ConfigException("Firebase Installations failed to get installation ID for config update listener connection.", firebaseInstallationIdTask.getException()));
				}else{
					URL url = null;

					HttpURLConnection httpURLConnection;
					try{
						try{
							url = new URL(remoteConfigFetcher.buildUrl(remoteConfigFetcher.namespace));
						}catch (MalformedURLException unused){
							Log.e("FirebaseRemoteConfig", "URL is malformed");
						}
						HttpURLConnection connect = (HttpURLConnection) url.openConnection();
						String token = ((InstallationToken) firebaseInstallationsTokenTask.getResult()).token;
						remoteConfigFetcher.setRequestHeaders(connect, (String) firebaseInstallationIdTask.getResult(), token);
						httpURLConnection = connect;
						return Tasks.forResult(httpURLConnection);
					}catch (IOException e){
						return Tasks.forException(new ConfigException("Failed to open HTTP stream connection", e));
					}
				}
				return object;
			}
			case 1:{
				TaskCompletionSource taskCompletionSource = (TaskCompletionSource) first;
				AtomicBoolean atomicBoolean = (AtomicBoolean) second;
				CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) third;

				// The checks run in order: success first, then a non-null exception. Only when
				// neither holds is the shared flag consulted, and because getAndSet is used, only
				// a caller that finds the flag already set reaches the cancellation token call. A
				// completed null task is returned every time.
				if (task.isSuccessful()){
					taskCompletionSource.d(task.getResult());
				}else if (task.getException() != null){
					taskCompletionSource.c(task.getException());
				}else if (atomicBoolean.getAndSet(true)){
					cancellationTokenSource.a.a.o(null);
				}
				return Tasks.forResult(null);
			}
			default:{
				RolloutRequester rolloutRequester = (RolloutRequester) first;
				Task remoteRolloutsStateTask = (Task) second;
				Task cachedRolloutsStateTask = (Task) third;
				// FALSE is returned when the remote task failed or gave null, and also when the
				// cached task succeeded with a non-null state whose configs equal the remote ones.
				// Otherwise the remote state is written to storage and RolloutContinuation is
				// chained on the executor. A failed cached task does not block the write.
				if (remoteRolloutsStateTask.isSuccessful() && remoteRolloutsStateTask.getResult() != null){
					RolloutsState remoteRolloutsState = (RolloutsState) remoteRolloutsStateTask.getResult();
					if (cachedRolloutsStateTask.isSuccessful()){
						RolloutsState cachedRolloutsState = (RolloutsState) cachedRolloutsStateTask.getResult();
						if (cachedRolloutsState != null && remoteRolloutsState.configs.equals(cachedRolloutsState.configs)){
							return Tasks.forResult(Boolean.FALSE);
						}
					}
					Executor executor = rolloutRequester.executor;
					RolloutContinuation rolloutContinuation = new RolloutContinuation(rolloutRequester);
					return rolloutRequester.storage.put(remoteRolloutsState).g(executor, rolloutContinuation);
				}else{
					return Tasks.forResult(Boolean.FALSE);
				}
			}
		}
	}

	/**
	 * On success, the token is handed to onTokenReady along with the signer id and the callback.
	 * On failure, the callback receives a ContentLoggerHolder wrapping a FailureResult, and a
	 * generic exception is used when the task carries none.
	 */
	@Override
	public void onComplete(Task task){
		WarmupController warmupController = (WarmupController) first;
		String signerId = (String) second;
		HolderCallback holderCallback = (HolderCallback) third;
		task.getClass();
		if (task.isSuccessful()){
			Object result = task.getResult();
			// getClass acts as a null check here, so a successful task with a null result throws
			// NullPointerException.
			result.getClass();
			warmupController.onTokenReady((IntegrityToken) result, signerId, holderCallback);
		}else{
			ContentLogger contentLogger = ContentLoggerHolder.companion;
			Exception exception = task.getException();
			Exception e;
			if (exception == null){
				e = new Exception("Play Integrity warm-up failed");
			}else{
				e = exception;
			}
			FailureResult failureResult = new FailureResult(e);
			holderCallback.invoke(new ContentLoggerHolder(failureResult));
		}
	}

	@Override
	public void onFailure(Exception exception){
		final WarmupController warmupController = (WarmupController) first;
		IntegrityToken integrityToken = (IntegrityToken) second;
		HolderCallback holderCallback = (HolderCallback) third;

		// Only an IntegrityException yields a code, so every other exception type takes the
		// warning path.
		ApiException apiException = (exception instanceof IntegrityException ? (IntegrityException) exception : null);

		Integer num = null;
		if (apiException != null){
			num = Integer.valueOf(apiException.a.f);
		}
		// For the code -19, an info message is logged and the pending token is cleared, but only
		// if it is still the same token object this callback captured, so a newer token is left
		// alone. Warm-up restarts only when no token provider is set. Any other code just logs a
		// warning.
		if (num == null || num.intValue() != -19){
			DebugLog debugLog = LogHost.logger;
			exception.toString();
			Object[] warnArgs = new Object[0];
			debugLog.getClass();
			DebugLog.warn(warnArgs);
		}else{
			DebugLog debugLog2 = LogHost.logger;
			Object[] infoArgs = new Object[0];
			debugLog2.getClass();
			DebugLog.info(infoArgs);
			if (warmupController.pendingToken == integrityToken){
				warmupController.pendingToken = null;
			}
			IntegrityTokenProvider integrityTokenProvider = warmupController.tokenProvider;
			if (integrityTokenProvider == null){
				warmupController.warmUp();
			}
		}
		// The callback receives the failure on both paths.
		ContentLogger contentLogger = ContentLoggerHolder.companion;
		FailureResult failureResult = new FailureResult(exception);
		holderCallback.invoke(new ContentLoggerHolder(failureResult));
	}

	@Override
	public void onQueryPurchasesResponse(BillingResult billingResult, List list){
		switch (kind){
			// The AtomicBoolean lets the first response through. Any later call finds it set, logs
			// a message built from GOOGLE_ERROR and the billing result, and returns without
			// delivering anything.
			case 7:{
				AtomicBoolean atomicBoolean = (AtomicBoolean) first;
				BillingHandler billingHandler = (BillingHandler) second;
				QueryRequest queryRequest = (QueryRequest) billingHandler.queryRequest;
				Date date = (Date) third;

				billingResult.getClass();
				list.getClass();
				if (atomicBoolean.getAndSet(true)) {
					ResponseCode responseCode = ResponseCode.GOOGLE_ERROR;
					LogMessageSupplier logMessageSupplier = new LogMessageSupplier(responseCode, billingResult, 6);
					// The log level comes from switching on the response code's mapped index. Each
					// leveled branch compares the configured level first, so the message supplier
					// runs only when the line will be written, while error branches always write.
					switch (ResponseCodeMapping.$SwitchMap$unnamed$ResponseCode[responseCode.ordinal()]) {
						case 1: {
							LogLevel logLevel = LogLevel.DEBUG;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.debug(logLevelPrepend, (String) invoke);
								break;
							} else {
								return;
							}
						}
						case 2: {
							Object invoke = logMessageSupplier.invoke();
							BillingLogger.handler.error((String) invoke, null);
							break;
						}
						case 3: {
							LogLevel logLevel = LogLevel.WARN;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.warn(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 4: {
							LogLevel logLevel = LogLevel.INFO;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.info(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 5: {
							LogLevel logLevel = LogLevel.DEBUG;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.debug(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 6: {
							Object invoke = logMessageSupplier.invoke();
							BillingLogger.handler.error((String) invoke, null);
							break;
						}
						case 7: {
							LogLevel logLevel = LogLevel.INFO;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.info(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 8: {
							LogLevel logLevel = LogLevel.DEBUG;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.debug(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 9: {
							LogLevel logLevel = LogLevel.DEBUG;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.debug(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 10: {
							LogLevel logLevel = LogLevel.WARN;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.warn(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 11: {
							LogLevel logLevel = LogLevel.WARN;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.warn(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 12: {
							Object invoke = logMessageSupplier.invoke();
							BillingLogger.handler.error((String) invoke, null);
							break;
						}
						case 13: {
							LogLevel logLevel = LogLevel.WARN;
							LogWriter logWriter = BillingLogger.handler;
							if (LogConfig.level.compareTo(logLevel) <= 0) {
								String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
								Object invoke = logMessageSupplier.invoke();
								logWriter.warn(logLevelPrepend, (String) invoke);
							}
							break;
						}
						case 14: {
							Object invoke = logMessageSupplier.invoke();
							BillingLogger.handler.error((String) invoke, null);
							break;
						}
					}
					return;
				}else{
					String productType = queryRequest.productType;
					ActivityRef mPurchases = queryRequest.tracker;

					// A tracking event is sent only when a tracker is set. It records the product
					// type, response code, debug message and the milliseconds from the request
					// start date in third to now.
					if (mPurchases != null){
						Pair pair = new Pair("product_type_queried", productType);
						Integer responseCodeValue = billingResult.getResponseCode();
						Pair pair2 = new Pair("billing_response_code", responseCodeValue);
						String debugMessage = billingResult.getDebugMessage();
						debugMessage.getClass();
						Pair pair3 = new Pair("billing_debug_message", debugMessage);
						TimeUnitType queryRequestTime = ActivityUtils.defaultUnit;
						queryRequest.dateProvider.getClass();
						long elapsed = DurationUtils.between(queryRequestTime, date, new Date());
						Long elapsedMillis = ActivityUtils.toMillis(elapsed);
						Pair pair4 = new Pair("response_time_millis", elapsedMillis);
						mPurchases.track(ErrorCode.GOOGLE_QUERY_PURCHASE_HISTORY_REQUEST, MapUtils.mapOf(new Pair[]{pair, pair2, pair3, pair4}));
					}

					// An empty list becomes null here, so no purchase is logged. logged then stays
					// null and a single DEBUG-coded message is logged in its place.
					List purchases;
					if (!list.isEmpty()){
						purchases = list;
					}else{
						purchases = null;
					}
					Unit logged;
					if (purchases != null){
						// Each purchase is logged with the RC_PURCHASE_SUCCESS code. When that
						// level is filtered out, continue moves to the next purchase, which has
						// the same effect as break here.
						for (Object item : purchases){
							Purchase retGoogle = (Purchase) item;
							ResponseCode responseCode = ResponseCode.RC_PURCHASE_SUCCESS;
							PurchaseMessageSupplier purchaseMessageSupplier = new PurchaseMessageSupplier(responseCode, retGoogle, 1);
							switch (ResponseCodeMapping.$SwitchMap$unnamed$ResponseCode[responseCode.ordinal()]) {
								case 1: {
									LogLevel logLevel = LogLevel.DEBUG;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.debug(logLevelPrepend, (String) invoke);
										break;
									} else {
										continue;
									}
								}
								case 2: {
									Object invoke = purchaseMessageSupplier.invoke();
									BillingLogger.handler.error((String) invoke, null);
									continue;
								}
								case 3: {
									LogLevel logLevel = LogLevel.WARN;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.warn(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 4: {
									LogLevel logLevel = LogLevel.INFO;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.info(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 5: {
									LogLevel logLevel = LogLevel.DEBUG;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.debug(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 6: {
									Object invoke = purchaseMessageSupplier.invoke();
									BillingLogger.handler.error((String) invoke, null);
									break;
								}
								case 7: {
									LogLevel logLevel = LogLevel.INFO;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.info(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 8: {
									LogLevel logLevel = LogLevel.DEBUG;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.debug(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 9: {
									LogLevel logLevel = LogLevel.DEBUG;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.debug(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 10: {
									LogLevel logLevel = LogLevel.WARN;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.warn(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 11: {
									LogLevel logLevel = LogLevel.WARN;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.warn(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 12: {
									Object invoke = purchaseMessageSupplier.invoke();
									BillingLogger.handler.error((String) invoke, null);
									break;
								}
								case 13: {
									LogLevel logLevel = LogLevel.WARN;
									LogWriter logWriter = BillingLogger.handler;
									if (LogConfig.level.compareTo(logLevel) <= 0) {
										String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
										Object invoke = purchaseMessageSupplier.invoke();
										logWriter.warn(logLevelPrepend, (String) invoke);
									}
									break;
								}
								case 14: {
									Object invoke = purchaseMessageSupplier.invoke();
									BillingLogger.handler.error((String) invoke, null);
									break;
								}
							}
						}
						logged = Unit.INSTANCE;
					}else{
						logged = null;
					}
					if (logged == null){
						ResponseCode responseCode = ResponseCode.DEBUG;
						ErrorMessageProvider errorMessageProvider = new ErrorMessageProvider(responseCode, 25);
						switch (ResponseCodeMapping.$SwitchMap$unnamed$ResponseCode[responseCode.ordinal()]) {
							case 1: {
								LogLevel logLevel = LogLevel.DEBUG;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.debug(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 2: {
								Object invoke = errorMessageProvider.invoke();
								BillingLogger.handler.error((String) invoke, null);
								break;
							}
							case 3: {
								LogLevel logLevel = LogLevel.WARN;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.warn(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 4: {
								LogLevel logLevel = LogLevel.INFO;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.info(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 5: {
								LogLevel logLevel = LogLevel.DEBUG;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.debug(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 6: {
								Object invoke = errorMessageProvider.invoke();
								BillingLogger.handler.error((String) invoke, null);
								break;
							}
							case 7: {
								LogLevel logLevel = LogLevel.INFO;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.info(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 8: {
								LogLevel logLevel = LogLevel.DEBUG;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.debug(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 9: {
								LogLevel logLevel = LogLevel.DEBUG;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.debug(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 10: {
								LogLevel logLevel = LogLevel.WARN;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.warn(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 11: {
								LogLevel logLevel = LogLevel.WARN;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.warn(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 12: {
								Object invoke = errorMessageProvider.invoke();
								BillingLogger.handler.error((String) invoke, null);
								break;
							}
							case 13: {
								LogLevel logLevel = LogLevel.WARN;
								LogWriter logWriter = BillingLogger.handler;
								if (LogConfig.level.compareTo(logLevel) <= 0) {
									String logLevelPrepend = LogMessageBuilder.withLevel(logLevel, new StringBuilder("[Purchases] - "));
									Object invoke = errorMessageProvider.invoke();
									logWriter.warn(logLevelPrepend, (String) invoke);
								}
								break;
							}
							case 14: {
								Object invoke = errorMessageProvider.invoke();
								BillingLogger.handler.error((String) invoke, null);
								break;
							}
						}
					}

					// Every purchase becomes a store transaction using the parsed product type,
					// including when the list is empty. The result is then delivered with the
					// original billing result, and the capacity defaults to 10 when the size is
					// unknown.
					Iterable iterable = (Iterable) list;
					ArrayList transactions = new ArrayList(CollectionUtils.collectionSizeOrDefault(iterable, 10));
					for (Object item : iterable){
						Purchase purchase = (Purchase) item;
						purchase.getClass();
						transactions.add(PurchaseConverter.toStoreTransaction(purchase, ProductTypeParser.parse(queryRequest.productType), null, null, null, null));
					}
					BillingHandler.deliverResult(billingHandler, billingResult, transactions, null, 12);
				}
				return;
			}
			default:{
				// For every kind other than 7, the three fields, the billing result and the list
				// are forwarded unchanged to a static handler.
				com.inmobi.media.k40.a((String) first, (com.inmobi.media.k40) second, (Function1) third, billingResult, list);
				return;
			}
		}
	}

	/**
	 * The success value itself is not used; the state is read from the captured task instead. A
	 * null result publishes nothing. A non-null result is parsed into assignments, which are
	 * handed to the subscriber on the publisher's executor. An AppException is logged, and
	 * listening continues.
	 */
	@Override
	public void onSuccess(Object object){
		RolloutsPublisher rolloutsPublisher = (RolloutsPublisher) first;
		Task task = (Task) second;
		RolloutsSubscriber rolloutsSubscriber = (RolloutsSubscriber) third;

		RolloutsState rolloutsState = (RolloutsState) object;
		RolloutAssignments rolloutAssignments;
		try{
			RolloutsState result = (RolloutsState) task.getResult();
			if (result != null){
				rolloutAssignments = ((PurchasesBridge) rolloutsPublisher.bridge).parseRollouts(result);
				Executor executor = (Executor) rolloutsPublisher.executor;
				DispatchingRunnable publishTask = new DispatchingRunnable(rolloutsSubscriber, rolloutAssignments, 0);
				executor.execute(publishTask);
			}
			return;
		}catch (AppException exception){
			Log.w("FirebaseRemoteConfig","Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",exception);
			return;
		}
	}
}
