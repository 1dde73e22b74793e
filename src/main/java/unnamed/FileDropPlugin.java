/*
 * Connects a method channel to Android's document pickers, content resolver and drag-and-drop.
 * onMethodCall routes each call by name. Picker calls build an Intent and store one PendingRequest
 * under pendingLock through launchPicker; onActivityResult later claims that request by its code
 * and passes the returned URIs to a background task. File I/O calls go straight to runAsync, which
 * runs a task on the cached executor or fails with ENGINE_DETACHED. onDrag turns drag events into
 * channel callbacks in dp and, on drop, keeps any granted permissions in dragPermissions under a
 * fresh session id; lifecycle callbacks move listeners between activities and release everything
 * on engine detach.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** FileDropPlugin plugin. */
public final class FileDropPlugin implements
    EnginePlugin,
    CallHandler,
    ActivityLifecycleAware,
    ActivityResultHandler,
    View.OnDragListener {

  /**
   * Request codes that tie each launched picker to its branch in onActivityResult. They must stay
   * distinct from each other so a result is matched to the PendingRequest that launched it.
   */
  private static final int REQUEST_SINGLE = 64769;
  private static final int REQUEST_MULTIPLE = 64770;
  private static final int REQUEST_SAVE_FILE = 64771;
  private static final int REQUEST_OPEN_DIRECTORY = 64772;
  private static final int REQUEST_DIRECTORY_PATH = 64773;
  private static final int REQUEST_DIRECTORY_ACCESS = 64774;

  public static void putInitialUri(Intent intent, String initialUri) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        return;
    }
    if (initialUri == null || StringUtils.isBlank(initialUri)) {
        return;
    }
    var starts = initialUri.startsWith("content://");
    if (!starts) {
        return;
    }
    try {
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(initialUri));
    } catch (Exception ignored) { }
  }

  /**
   * Summarises a drag's MIME types without reading any data. Plain text, HTML and URI-list types
   * go to strings, the intent type is dropped, the document directory type becomes a directory
   * item, and any other type becomes a file item carrying its MIME type. With no description or no
   * types it reports one placeholder file item, so the receiver still sees a droppable offer.
   * isComplete is false on both return paths and copy is the only operation offered.
   */
  public static Map describeClip(ClipDescription clipDescription) {
        if (clipDescription == null || clipDescription.getMimeTypeCount() <= 0) {
            var defaultItem = MapUtils.mapOf(
                new KeyValue("isDirectory", Boolean.FALSE),
                new KeyValue("isPromised", Boolean.FALSE)
            );
            return MapUtils.mapOf(
                new KeyValue("items", ResultMapper.listOf(defaultItem)),
                new KeyValue("strings", Empty.LIST),
                new KeyValue("isComplete", Boolean.FALSE),
                new KeyValue("allowedOperations", ResultMapper.listOf("copy"))
            );
        }

        List<Map> items = new ArrayList<>();
        List<Map> strings = new ArrayList<>();

        var mimeCount = clipDescription.getMimeTypeCount();
        for (int i = 0; i < mimeCount; i++) {
            var mime = clipDescription.getMimeType(i);
            if (mime == null) {
                continue;
            }

            switch (mime) {
                case ClipDescription.MIMETYPE_TEXT_PLAIN:
                case ClipDescription.MIMETYPE_TEXT_HTML:
                case ClipDescription.MIMETYPE_TEXT_URILIST:
                    var item = Collections.singletonMap("mimeType", mime);
                    strings.add(item);
                    break;

                case ClipDescription.MIMETYPE_TEXT_INTENT:
                    // Intent offers are not reported.
                    break;

                case "vnd.android.document/directory":
                    items.add(MapUtils.mapOf(
                        new KeyValue("isDirectory", Boolean.TRUE),
                        new KeyValue("isPromised", Boolean.FALSE)
                    ));
                    break;

                default:
                    items.add(
                        MapUtils.mapOf(
                            new KeyValue("mimeType", mime),
                            new KeyValue("isDirectory", Boolean.FALSE),
                            new KeyValue("isPromised", Boolean.FALSE)
                        )
                    );
                    break;
            }
        }

        // Example: types text/uri-list, text/plain and image/png give one file item and strings
        // [text/plain], because the file items already stand for those URIs. With only text types,
        // items stays empty and the uri-list entry is kept.
        if (!items.isEmpty()) {
            // Keep only non-URI string offers in `strings` when we have concrete file/directory items.
            var insertIndex = 0;
            var nonUriStrings = new ArrayList<>(strings);
            // Compacts in place: each entry to keep is shifted down to insertIndex, keeping the
            // original order, and the tail after the last kept entry is cut off below.
            for (var i = 0; i < nonUriStrings.size(); i++) {
                var entry = nonUriStrings.get(i);
                if (!ObjectUtils.areEqual(entry.get("mimeType"), "text/uri-list")) {
                    nonUriStrings.set(insertIndex++, entry);
                }
            }
            if (insertIndex < nonUriStrings.size()) {
                nonUriStrings.subList(insertIndex, nonUriStrings.size()).clear();
            }
            strings = nonUriStrings;
        }

        return MapUtils.mapOf(
            new KeyValue("items", items),
            new KeyValue("strings", strings),
            new KeyValue("isComplete", Boolean.FALSE),
            new KeyValue("allowedOperations", ResultMapper.listOf("copy"))
        );
  }

  /**
   * Copies one content URI to sessionRoot/index/name and returns the new file. The name is the
   * provider's display name cleaned by FileNameUtils, or fallbackName. The per-index subfolder
   * stops two items with the same display name from overwriting each other. It returns null when
   * the folder can't be made, the name resolves outside that folder, the provider gives no stream,
   * or the copy fails. Throwables from outside the inner try escape unchecked through sneakyThrow.
   */
  public static File copyContentUri(Context context, Uri uri, File sessionRoot, int index, String fallbackName) {
        try {
            var displayName = queryDisplayName(context, uri);
            var safeName = FileNameUtils.sanitizeOr(displayName, fallbackName);
            var targetDir = new File(sessionRoot, String.valueOf(index));
            if (!targetDir.exists() && !targetDir.mkdirs()) {
                return null;
            }

            var targetFile = new File(targetDir, safeName);
            // The trailing separator makes the prefix check exact. Without it, a file resolving
            // into folder 10 would pass as inside folder 1.
            var canonicalDir = targetDir.getCanonicalPath() + File.separator;
            var canonicalPath = targetFile.getCanonicalPath();
            // Refuse names that would escape the target directory.
            if (!canonicalPath.startsWith(canonicalDir)) {
                return null;
            }

            try {
                var input = context.getContentResolver().openInputStream(uri);
                if (input == null) {
                    return null;
                }

                // try-with-resources closes both the provider stream and the file, even when a
                // read or write throws. The loop stops only at end of stream; a zero-byte read
                // just loops again.
                try (input; var output = new FileOutputStream(targetFile)) {
                    byte[] buffer = new byte[64 * 1024];
                    while (true) {
                        var read = input.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        if (read > 0) {
                            output.write(buffer, 0, read);
                        }
                    }
                    output.flush();
                }
                return targetFile;
            } catch (Exception e) {
                // A failed copy leaves no partial file behind, and the null return marks the item
                // as not copied.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
  }

  /**
   * Collects returned URIs, preferring ClipData when it has items and otherwise falling back to
   * getData. Items without a URI are skipped. When nothing came back the list is empty, never
   * null.
   */
  public static ArrayList<Uri> getUrisFromIntent(Intent intent) {
        var uris = new ArrayList<Uri>();
        var clipData = intent.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                var itemAt = clipData.getItemAt(i);
                var uri = itemAt != null ? itemAt.getUri() : null;
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else {
            var data = intent.getData();
            if (data != null) {
                uris.add(data);
            }
        }
        return uris;
  }

  /**
   * Depth-first search that returns the first DropTargetView, checking a view before its children
   * and the children in index order. It returns null when none exists, so the caller must pick its
   * own fallback view.
   */
  public static DropTargetView findDropTargetView(View root) {
        if (root instanceof DropTargetView) {
            return (DropTargetView) root;
        }
        if (root instanceof ViewGroup) {
            var group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                var child = group.getChildAt(i);
                var match = findDropTargetView(child);
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
  }

  /**
   * Builds the path cacheDir/<fixed folder>/sessionId/name, passing only the file name through
   * FileNameUtils.sanitize. It creates the session folder if it is missing but never the file.
   * Because the mkdirs result is ignored, the returned File may point into a folder that does not
   * exist.
   */
  public static File getSessionCacheFile(Context context, String sessionId, String fileName) {
        var root = new File(context.getCacheDir(), "com.infradise.file_drop");
        var sessionDir = new File(root, sessionId);
        var safeName = FileNameUtils.sanitize(fileName);
        var target = new File(sessionDir, safeName);
        if (!sessionDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            sessionDir.mkdirs();
        }
        return target;
  }

  /**
   * Reads the provider's _display_name column. A bare tree URI is first turned into its root
   * document URI, because a tree URI does not name a document that can be queried. Returns null
   * for a missing cursor, no row, a missing, null or blank value, or any exception, so callers
   * must supply their own fallback name.
   */
  public static String queryDisplayName(Context context, Uri uri) {
        final var effectiveUri = resolveDocumentUri(context, uri);
        try (var cursor = context.getContentResolver().query(
            effectiveUri, new String[]{"_display_name"}, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_display_name");
                if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                    var name = cursor.getString(columnIndex);
                    if (name != null && !StringUtils.isBlank(name)) {
                        return name;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
  }

  /**
   * Returns the bytes in [start, end), counted from the stream's current position. A null or
   * negative start means 0, and a null end means read to end of stream. An end at or before start
   * gives an empty array, and so does a stream that ends before start is reached. Example: start
   * 10, end 15 skips 10 bytes and returns at most 5; start 10 with no end returns everything after
   * byte 10.
   */
  public static byte[] readRange(InputStream input, Long start, Long end) throws IOException {
		var effectiveStart = (start != null) ? start : 0L;
		if (effectiveStart < 0L) {
			effectiveStart = 0L;
		}
		if (end != null && end <= effectiveStart) {
			return new byte[0];
		}

		// The skip buffer is used only when skip makes no progress, so it is sized to the skip
		// distance, from 1 up to 64 KiB. A start of 10 gives a 10-byte buffer; a start of
		// 1,000,000 gives 65536.
		var bufferSize = (int) Math.min(65536L, Math.max(effectiveStart, 1L));
		var buffer = new byte[bufferSize];

		var toSkip = effectiveStart;
		while (toSkip > 0) {
			// InputStream.skip may skip fewer bytes than asked, or none. When it returns zero or
			// less, a real read drains the bytes instead, and end of stream at that point means
			// start lies past the data.
			var skipped = input.skip(toSkip);
			if (skipped <= 0) {
				var read = input.read(buffer, 0, (int) Math.min(bufferSize, toSkip));
				if (read < 0) {
					return new byte[0];
				}
				skipped = read;
			}
			toSkip -= skipped;
		}

		// remaining stays null for an open-ended read; otherwise it is the count of bytes wanted,
		// never negative.
		Long remaining = null;
		if (end != null) {
			var total = end - effectiveStart;
			remaining = total >= 0 ? total : 0L;
		}

		var chunk = 65536;
		var output = new java.io.ByteArrayOutputStream();
		var readBuffer = new byte[chunk];
		var totalRead = 0L;
		while (true) {
            // Each pass reads at most 64 KiB and no more than is still wanted, so the result never
            // exceeds end minus start. A zero-byte read adds nothing and the loop tries again.
            if (remaining != null && totalRead >= remaining) {
                break;
            }
			var limit = (remaining != null)
				? (int) Math.min((long) chunk, remaining - totalRead)
				: chunk;
			if (limit <= 0) {
				break;
			}
			var read = input.read(readBuffer, 0, limit);
			if (read < 0) {
				break;
			}
			if (read > 0) {
				output.write(readBuffer, 0, read);
				totalRead += read;
			}
		}
		return output.toByteArray();
  }

  public static List<String> resolveAcceptedMimeTypes(List acceptedTypeGroups) {
        if (acceptedTypeGroups == null || acceptedTypeGroups.isEmpty()) {
            return Empty.LIST;
        }

        // LinkedHashSet drops duplicates but keeps first-seen order, so the first group's types
        // lead the list.
        var mimeTypes = new LinkedHashSet<String>();
        // Each element is cast to Map; any other element type fails with ClassCastException.
        for (Map group : (List<Map>) acceptedTypeGroups) {
            if (ObjectUtils.areEqual(group.get("allowsAll"), Boolean.TRUE)) {
                return Empty.LIST;
            }

			var rawMimes = group.get("mimeTypes");
			List<String> mimes = List.of();
			// Non-string entries are dropped and strings are trimmed; entries that trim to empty
			// are then removed. The extensions block below cleans its list the same way.
			if (rawMimes instanceof List<?>) {
				List<?> iterable = (List<?>) rawMimes;
				List<String> sanitized = new java.util.ArrayList<>();
				for (Object item : iterable) {
					String str = item instanceof String ? (String) item : null;
					String cleaned = (str != null) ? StringUtils.trim(str).toString() : null;
					if (cleaned != null) {
						sanitized.add(cleaned);
					}
				}
				mimes = new java.util.ArrayList<>();
				for (String candidate : sanitized) {
					if (candidate.length() > 0) {
						mimes.add(candidate);
					}
				}
			}

			var rawExtensions = group.get("extensions");
			List<String> exts = List.of();
			if (rawExtensions instanceof List<?>) {
				List<?> iterable = (List<?>) rawExtensions;
				List<String> sanitized = new java.util.ArrayList<>();
				for (Object item : iterable) {
					String str = item instanceof String ? (String) item : null;
					String cleaned = (str != null) ? StringUtils.trim(str).toString() : null;
					if (cleaned != null) {
						sanitized.add(cleaned);
					}
				}
				exts = new java.util.ArrayList<>();
				for (String candidate : sanitized) {
					if (candidate.length() > 0) {
						exts.add(candidate);
					}
				}
			}

            // A group that lists nothing is read as accepting everything.
            if (mimes.isEmpty() && exts.isEmpty()) {
                return Empty.LIST;
            }

            for (var value : mimes) {
                if (ObjectUtils.areEqual(value, "*/*")) {
                    return Empty.LIST;
                }
                mimeTypes.add(value);
            }

            // Extensions are lowercased. A leading *. is stripped, so *.PNG becomes png; any other
            // value is cut by substringAfterLast at its last dot. The platform MimeTypeMap is
            // asked first, and EXTENSION_MIME_TYPES fills the gaps.
            for (var extensionValue : exts) {
                var extension = StringUtils.trim(extensionValue).toString().toLowerCase(Locale.ROOT);
                if (extension.startsWith("*.")) {
                    extension = extension.substring(2);
                } else {
                    extension = StringUtils.substringAfterLast(extension, '.');
                }
                if (ObjectUtils.areEqual(extension, "*")) {
                    return Empty.LIST;
                }
                String mimeType = null;
                if (extension.length() != 0) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (mimeType == null) {
                        mimeType = (String) EXTENSION_MIME_TYPES.get(extension);
                    }
                }

                // An extension with no known type cannot be written as a MIME filter, so the
                // filter falls back to accept-all rather than hiding those files.
                if (mimeType != null) {
                    mimeTypes.add(mimeType);
                } else {
                    return Empty.LIST;
                }
            }
        }

        return CollectionUtils.toList(mimeTypes);
  }

  /**
   * Turns a tree URI that is not already a document URI into the document URI of the tree's root.
   * Any other URI, and any URI that fails to convert, is returned unchanged.
   */
  public static Uri resolveDocumentUri(Context context, Uri uri) {
        if (!DocumentsContract.isTreeUri(uri) || DocumentsContract.isDocumentUri(context, uri)) {
            return uri;
        }
        try {
            var docId = DocumentsContract.getTreeDocumentId(uri);
            return DocumentsContract.buildDocumentUriUsingTree(uri, docId);
        } catch (Exception ignored) {
            return uri;
        }
  }

  /**
   * Writes the whole array, opening the URI first in mode wt so a longer existing document is
   * truncated, then in mode w, then in the resolver's default mode. Only exceptions from the wt
   * attempt are swallowed. Failures opening in w or the default mode escape through sneakyThrow,
   * and so do write errors. If every open returns null, it logs and returns without writing.
   */
  public static void writeBytesToUri(ContentResolver resolver, Uri uri, byte[] bytes) {
        try {
            // Prefer truncating writes, then fall back to the plain write modes.
            OutputStream stream = null;
            try {
                stream = resolver.openOutputStream(uri, "wt");
            } catch (Exception ignored) { }
            if (stream == null) {
                stream = resolver.openOutputStream(uri, "w");
                if (stream == null) {
                    stream = resolver.openOutputStream(uri);
                    if (stream == null) {
                        Logger.log(uri, "Unable to open OutputStream for ");
                        return;
                    }
                }
            }
            // try-with-resources closes the stream after the flush, even when write throws.
            try (var output = stream) {
                output.write(bytes);
                output.flush();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
  }

  /**
   * Fallback table keyed by lowercase extension without the dot. Both lookup sites consult it only
   * after MimeTypeMap returns null.
   */
  public static final Map EXTENSION_MIME_TYPES = MapUtils.mapOf(
      // Images
      new KeyValue("avif", "image/avif"),
      new KeyValue("heic", "image/heic"),
      new KeyValue("svg", "image/svg+xml"),
      new KeyValue("webp", "image/webp"),
      // Text / code
      new KeyValue("csv", "text/csv"),
      new KeyValue("json", "application/json"),
      new KeyValue("md", "text/markdown"),
      new KeyValue("dart", "text/x-dart"),
      new KeyValue("ts", "text/typescript"),
      new KeyValue("mjs", "text/javascript"),
      // App/data
      new KeyValue("toml", "application/toml"),
      new KeyValue("wasm", "application/wasm"),
      new KeyValue("yaml", "application/yaml"),
      new KeyValue("yml", "application/yaml")
  );

  /**
   * Created in onAttachedToEngine and nulled on engine detach; onDrag checks it for null before
   * sending events.
   */
  public ChannelBinding channel;

  /**
   * Application context taken from the engine binding. It is null after engine detach, and
   * handlers check it before starting work.
   */
  public Context context;
  /**
   * Current foreground activity, null while detached. It is needed to launch pickers, find the
   * drop view and request drag permissions.
   */
  public Activity activity;
  public ActivityBinding activityBinding;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Cached thread pool created on engine attach, shut down and nulled on detach. runAsync and the
   * drop path check it before submitting work.
   */
  public ExecutorService executor;
  /**
   * Guards pendingRequest, which the launch, result and detach paths all read and clear, so at
   * most one picker is pending at a time.
   */
  public final Object pendingLock = new Object();
  public PendingRequest pendingRequest;
  /**
   * Held weakly so the plugin does not keep a detached view alive. attachDragListener compares
   * against it to avoid registering the same view again.
   */
  public WeakReference<View> dragTargetRef;
  /**
   * Drag-and-drop grants keyed by drop session id. They are released by releaseDropSession, by
   * engine detach, or at once when a drop cannot be submitted.
   */
  public final ConcurrentHashMap<String, DragAndDropPermissions> dragPermissions =
      new ConcurrentHashMap<>();
  /**
   * True while the pointer is inside the target, so an exit is reported only once per entry.
   */
  public boolean dragInProgress;
  /**
   * Caches describeClip's result for the current drag; it is cleared on ENDED and DROP.
   */
  public Map currentDragOffer;
  /**
   * Open content streams keyed by stream id for chunked reads. closeContentStream and engine
   * detach remove and close them.
   */
  public final ConcurrentHashMap<String, InputStream> openStreams =
      new ConcurrentHashMap<>();

	/**
	 * Handles Flutter method calls received over the method channel.
	 *
	 * @param call   object containing method arguments
	 * @param result callback used to send the response back to Flutter
	 */
	@Override
	public final void onMethodCall(MethodCall call, MethodResult result) {
		// The drag listener is checked again on every call, so a drop target added to the view
		// tree after attach is picked up when the next call arrives.
		attachDragListener();
		// The wrapper carries the main handler and a replied flag. Every branch answers through
		// it, and the unhandled path below claims that flag before answering.
		var wrapped = new ResultWrapper(mainHandler, result);
		var method = call.method;
		var handled = true;
		switch (method) {
			// openFile and openFiles share one path, and the flag turns on multi-select.
			// openDirectory and getDirectoryPath likewise differ only in the request code used.
			case "openFiles", "openFile" -> openFiles(call, wrapped, "openFiles".equals(method));
			case "openDirectory", "getDirectoryPath" -> openDirectory(call, wrapped, "openDirectory".equals(method));
			case "requestDirectoryAccess" -> {
				// uri takes precedence over path when both are given; name is kept on the pending
				// request.
				var directoryUri = (String) call.argument("uri");
				if (directoryUri == null) {
					directoryUri = (String) call.argument("path");
				}
				var directoryName = (String) call.argument("name");
				var intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
					.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
					.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
				putInitialUri(intent, directoryUri);
				launchPicker(
					new PendingRequest(REQUEST_DIRECTORY_ACCESS, wrapped, null, directoryName, 4),
					intent
				);
			}
			// Fixed replies with no other work: start always reports false and stop always reports
			// true.
			case "startAccessingSecurityScopedResource" -> wrapped.success(Boolean.FALSE);
			case "stopAccessingSecurityScopedResource" -> wrapped.success(Boolean.TRUE);
			case "getDirectoryPaths" -> wrapped.error(
				"UNSUPPORTED",
				"Android ACTION_OPEN_DOCUMENT_TREE supports selecting a single directory only.",
				null
			);
			case "saveFile" -> {
				byte[] bytes = (byte[]) call.argument("bytes");
				if (bytes == null) {
					bytes = new byte[0];
				}
				var suggestedName = (String) call.argument("suggestedName");
				var declaredMimeType = (String) call.argument("mimeType");
				var defaultName = FileNameUtils.sanitizeOr(suggestedName, "download");
				var acceptedTypeGroups = (List) call.argument("acceptedTypeGroups");
				String resolved = declaredMimeType != null ? StringUtils.trim(declaredMimeType).toString() : null;
				if (resolved == null || resolved.length() == 0 || resolved.equals("*/*")) {
					// Guess from the suggested file name's extension first.
					resolved = null;
					if (suggestedName != null && !StringUtils.isBlank(suggestedName)) {
						int dot = StringUtils.lastIndexOf(suggestedName, '.');
						// The dot must not be the last character, so a name ending in a dot has no
						// extension.
						if (dot >= 0 && dot < suggestedName.length() - 1) {
							var extension = suggestedName.substring(dot + 1).toLowerCase(Locale.ROOT);
							if (extension.length() != 0) {
								resolved = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
								if (resolved == null) {
									resolved = (String) EXTENSION_MIME_TYPES.get(extension);
								}
							}
						}
					}
					// Then prefer the first concrete accepted type over a wildcard one.
					if (resolved == null) {
						var candidates = resolveAcceptedMimeTypes(acceptedTypeGroups);
						for (String candidate : candidates) {
							if (!candidate.endsWith("/*")) {
								resolved = candidate;
								break;
							}
						}
						if (resolved == null) {
							resolved = !candidates.isEmpty() ? candidates.get(0) : null;
							if (resolved == null) {
								resolved = "application/octet-stream";
							}
						}
					}
				}
				var intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType(resolved);
				intent.putExtra(Intent.EXTRA_TITLE, defaultName);
				var initialDirectory = (String) call.argument("initialDirectory");
				putInitialUri(intent, initialDirectory);
				// The bytes travel on the pending request and are written only after the user
				// picks a target, in onActivityResult.
				launchPicker(new PendingRequest(REQUEST_SAVE_FILE, wrapped, bytes, null, 8), intent);
			}
			case "listDirectory" -> {
				var con = context;
				// uri takes precedence over path; an empty value is reported as INVALID_URI, the
				// same as a missing one.
				var uri = (String) call.argument("uri");
				if (uri == null) {
					uri = (String) call.argument("path");
				}
				if (con == null || uri == null || uri.isEmpty()) {
					wrapped.error("INVALID_URI", "Missing directory URI for listDirectory.", null);
				} else {
					runAsync(wrapped, new DocumentTask(uri, wrapped, con));
				}
			}
			case "releaseDropSession" -> {
				var sessionId = (String) call.argument("sessionId");
				if (sessionId == null || sessionId.isEmpty()) {
					wrapped.success(null);
				} else {
					// The grant is removed and released under the raw id first, so it is freed
					// even when no context is left. The sanitized id then goes to a DocumentTask,
					// and an id that sanitizes to empty skips that step.
					var permissions = dragPermissions.remove(sessionId);
					if (permissions != null) {
						try {
							permissions.release();
						} catch (Throwable ignored) { }
					}
					var con = context;
					var safeSessionId = FileNameUtils.sanitize(sessionId);
					if (con == null || safeSessionId.isEmpty()) {
						wrapped.success(null);
					} else {
						runAsync(wrapped, new DocumentTask(con, safeSessionId, wrapped));
					}
				}
			}
			case "clearTemporaryFiles" -> {
				var con = context;
				// Without a context the call answers false instead of an error.
				if (con == null) {
					wrapped.success(Boolean.FALSE);
				} else {
					runAsync(wrapped, new ClearTempTask(0, con, wrapped));
				}
			}
			case "statContentUri" -> {
				var con = context;
				var uri = (String) call.argument("uri");
				// A missing context or URI is answered as a non-existent entry with zero length
				// and zero time, not as an error.
				if (con == null || uri == null || uri.isEmpty()) {
					wrapped.success(
						MapUtils.mapOf(
							new KeyValue("exists", false),
							new KeyValue("length", 0L),
							new KeyValue("lastModified", 0L)
						)
					);
				} else {
					runAsync(wrapped, new DocumentTask(uri, this, con, wrapped));
				}
			}
			case "openContentStream" -> {
				var con = context;
				var uri = (String) call.argument("uri");
				if (con == null || uri == null || uri.isEmpty()) {
					wrapped.error("INVALID_URI", "Missing content URI for openContentStream.", null);
				} else {
					var start = (Number) call.argument("start");
					// A missing or negative start is clamped to 0 before the task opens the
					// stream.
					var safeStart = (start != null) ? start.longValue() : 0L;
					if (safeStart < 0) {
						safeStart = 0;
					}
					runAsync(wrapped, new OpenStreamTask(uri, con, safeStart, this, wrapped));
				}
			}
			case "readContentStreamChunk" -> {
				var id = (String) call.argument("streamId");
				var chunk = (Number) call.argument("length");
				// A missing length means 256 KiB, and anything below 1 becomes 1.
				var chunkLength = (chunk != null) ? chunk.intValue() : (256 * 1024);
				if (chunkLength < 1) {
					chunkLength = 1;
				}
				if (id == null || id.isEmpty()) {
					wrapped.error("INVALID_STREAM", "Missing streamId for readContentStreamChunk.", null);
				} else {
					// The stream lookup runs on the calling thread and the read runs on the
					// executor. An unknown or already closed id answers an empty array rather than
					// an error.
					InputStream input = openStreams.get(id);
					if (input == null) {
						wrapped.success(new byte[0]);
					} else {
						runAsync(wrapped, new ReadChunkTask(input, chunkLength, wrapped));
					}
				}
			}
			case "closeContentStream" -> {
				var id = (String) call.argument("streamId");
				// Closing is idempotent: a missing or unknown id still succeeds, and errors from
				// close are ignored.
				if (id != null && !id.isEmpty()) {
					var input = openStreams.remove(id);
					if (input != null) {
						try {
							input.close();
						} catch (Exception ignored) { }
					}
				}
				wrapped.success(null);
			}
			case "readContentUri" -> {
				var con = context;
				var uri = (String) call.argument("uri");
				if (con == null || uri == null || uri.isEmpty()) {
					wrapped.error("INVALID_URI", "Missing content URI for readContentUri.", null);
				} else {
					var start = (Number) call.argument("start");
					// Unlike openContentStream, start and end are passed on as null when absent
					// instead of being defaulted here.
					var safeStart = (start != null) ? Long.valueOf(start.longValue()) : null;
					var end = (Number) call.argument("end");
					var safeEnd = (end != null) ? Long.valueOf(end.longValue()) : null;
					runAsync(wrapped, new ReadUriTask(uri, con, wrapped, this, safeStart, safeEnd));
				}
			}
			case "writeContentUri" -> {
				var con = context;
				var uri = (String) call.argument("uri");
				// Bytes are read before the URI check, and missing bytes write an empty document.
				byte[] bytes = (byte[]) call.argument("bytes");
				if (bytes == null) {
					bytes = new byte[0];
				}
				if (con == null || uri == null || uri.isEmpty()) {
					wrapped.error("INVALID_URI", "Missing content URI for writeContentUri.", null);
				} else {
					runAsync(wrapped, new WriteUriTask(uri, this, con, bytes, wrapped));
				}
			}
			default -> handled = false;
		}
		if (!handled) {
			// compareAndSet ensures only one reply goes out even if something already answered
			// through the wrapper. On the main thread notImplemented is sent directly; from any
			// other thread a task is posted to the main handler.
			if (wrapped.replied.compareAndSet(false, true)) {
				if (ObjectUtils.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
					result.notImplemented();
				} else {
					mainHandler.post(new Task(29, wrapped));
				}
			}
		}
	}

  /**
   * Claims the pending request only when its code matches, and clears it under the lock so a
   * second result or a detach cannot finish it again. Returning false leaves codes this plugin did
   * not issue to other result listeners.
   */
  @Override
  public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      PendingRequest pr;
      synchronized (pendingLock) {
          pr = pendingRequest;
          if (pr == null || pr.requestCode != requestCode) {
              return false;
          }
          pendingRequest = null;
      }

      if (context == null) {
          pr.result.error("NO_CONTEXT", "Application context is unavailable.", null);
          return true;
      }

      // Cancel or an empty result: multi-select answers an empty list, directory access answers an
      // error, and every other request answers null.
      if (resultCode != Activity.RESULT_OK || data == null) {
          switch (requestCode) {
              case REQUEST_MULTIPLE:
                  pr.result.success(Empty.LIST);
                  return true;
              case REQUEST_DIRECTORY_ACCESS:
                  pr.result.error("directory_access_denied", "User cancelled directory access prompt.", null);
                  return true;
              default:
                  pr.result.success(null);
                  return true;
          }
      }

      switch (requestCode) {
          case REQUEST_SINGLE: {
              var uris = getUrisFromIntent(data);
              // Only the first URI of a single pick is used.
              final var uri = uris.isEmpty() ? null : uris.get(0);
              if (uri == null) {
                  pr.result.success(null);
                  return true;
              }

              runAsync(pr.result, new PickedUriTask(this, context, uri, pr, 0));
              return true;
          }
          case REQUEST_MULTIPLE: {
              var uris = getUrisFromIntent(data);
              if (uris.isEmpty()) {
                  pr.result.success(Empty.LIST);
                  return true;
              }

              runAsync(pr.result, new MultiPickedTask(this, context, uris, pr));
              return true;
          }
          case REQUEST_SAVE_FILE: {
              var uri = data.getData();
              if (uri == null) {
                  pr.result.success(null);
                  return true;
              }

              // The save target is the document the user created; bytes stored at launch are
              // written there, with null written as empty.
              var bytes = (pr.bytes != null) ? pr.bytes : new byte[0];
              runAsync(pr.result, new WriteUriTask(this, context, uri, bytes, pr));
              return true;
          }
          case REQUEST_OPEN_DIRECTORY: {
              var uri = data.getData();
              if (uri == null) {
                  pr.result.success(null);
                  return true;
              }

              runAsync(pr.result, new PickedUriTask(this, context, uri, pr, 1));
              return true;
          }
          case REQUEST_DIRECTORY_PATH: {
              var uri = data.getData();
              if (uri == null) {
                  pr.result.success(null);
                  return true;
              }

              runAsync(pr.result, new PickedUriTask(this, context, uri, pr, 2));
              return true;
          }
          case REQUEST_DIRECTORY_ACCESS: {
              var uri = data.getData();
              if (uri == null) {
                  // Directory access treats a missing URI as a denial rather than answering null
                  // like the other cases.
                  pr.result.error("directory_access_denied", "No directory URI returned by system picker.", null);
                  return true;
              }

              runAsync(pr.result, new PickedUriTask(this, context, uri, pr, 3));
              return true;
          }
          default:
              return true;
      }
  }

  /**
   * Registers this plugin as drag listener on the best drop view: a DropTargetView in the window
   * if there is one, else the content view, else the decor view. It returns early with no
   * activity, window or decor view, and does nothing when the target is unchanged. The listener is
   * moved off the previous view so only one view delivers drag events.
   */
  public final void attachDragListener() {
      var ac = activity;
      if (ac == null) {
          return;
      }
      var w = ac.getWindow();
      if (w == null) {
          return;
      }
      var root = w.getDecorView();
      if (root == null) {
          return;
      }

      View target = findDropTargetView(root);
      if (target == null) {
          target = ac.findViewById(android.R.id.content);
      }
      if (target == null) {
          target = root;
      }

      var current = (dragTargetRef != null) ? dragTargetRef.get() : null;
      if (current == target) {
          return;
      }

      if (current != null) {
          current.setOnDragListener(null);
      }
      target.setOnDragListener(this);
      dragTargetRef = new WeakReference<>(target);
  }

  @Override
  public final void onAttachedToActivity(ActivityBinding activityPluginBinding) {
      attachToActivity(activityPluginBinding);
  }

  @Override
  public final void onAttachedToEngine(EngineBinding flutterPluginBinding) {
      // The executor and channel are created here. Most handlers check context and executor before
      // working, so calls fail soft before attach and after detach.
      this.context = flutterPluginBinding.applicationContext;
      this.executor = Executors.newCachedThreadPool();
      this.channel = new ChannelBinding(flutterPluginBinding.messenger, "com.infradise.file_drop");
      this.channel.setMethodCallHandler(this);
  }

  /**
   * Removes the result listener from any previous binding before adding it to the new one, so
   * results are not delivered twice after a config-change reattach.
   */
  public final void attachToActivity(ActivityBinding activityPluginBinding) {
      if (activityBinding != null) {
          activityBinding.removeResultListener(this);
      }
      this.activityBinding = activityPluginBinding;
      // The cast assumes the binding is an ActivityBindingImpl; any other implementation throws
      // ClassCastException.
      this.activity = ((ActivityBindingImpl) activityPluginBinding).activity;
      activityPluginBinding.addResultListener(this);
      attachDragListener();
      mainHandler.post(new Task(28, this));
  }

  /**
   * Takes and clears the pending request under the lock, then answers the error outside it. Does
   * nothing when no request is pending.
   */
  public final void finishPendingWithError(String code, String message) {
      PendingRequest pr;
      synchronized (pendingLock) {
          pr = pendingRequest;
          pendingRequest = null;
      }
      if (pr != null) {
          pr.result.error(code, message, null);
      }
  }

  /**
   * Also resets the drag state, so a drag cut off by detach does not leave dragInProgress set or a
   * stale offer cached.
   */
  public final void detachDragListener() {
      var current = (dragTargetRef != null) ? dragTargetRef.get() : null;
      if (current != null) {
          current.setOnDragListener(null);
      }
      dragTargetRef = null;
      dragInProgress = false;
      currentDragOffer = null;
  }

  /**
   * No MIME filter applies to a tree pick. The flag only chooses the request code, and so which
   * onActivityResult branch handles the result.
   */
  public final void openDirectory(MethodCall methodCall, ResultWrapper wrapper, boolean openDirectory) {
      var intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
              .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
              .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
              .addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
      var defaultInitialDirectory = (String) methodCall.argument("initialDirectory");
      putInitialUri(intent, defaultInitialDirectory);
      var req = openDirectory
          ? REQUEST_OPEN_DIRECTORY
          : REQUEST_DIRECTORY_PATH;
      launchPicker(new PendingRequest(req, wrapper, null, null, 12), intent);
  }

  /**
   * A final detach fails any open picker with ACTIVITY_DETACHED. The config-change variant below
   * leaves the request pending, so it can still be completed once the listener is added again on
   * reattach.
   */
  @Override
  public final void onDetachedFromActivity() {
      detachDragListener();
      if (activityBinding != null) {
          activityBinding.removeResultListener(this);
      }
      this.activityBinding = null;
      this.activity = null;
      finishPendingWithError("ACTIVITY_DETACHED", "Activity detached before picker completed.");
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
      detachDragListener();
      if (activityBinding != null) {
          activityBinding.removeResultListener(this);
      }
      this.activityBinding = null;
      this.activity = null;
  }

  /**
   * Fails the pending picker, releases every drag grant, closes every open stream, then unhooks
   * the channel and shuts the executor down. shutdown lets tasks already submitted finish, but
   * runAsync then rejects new ones with ENGINE_DETACHED.
   */
  @Override
  public final void onDetachedFromEngine(EngineBinding binding) {
      detachDragListener();
      finishPendingWithError("DETACHED", "FlutterEngine detached while dialog was pending.");
      for (var id : Collections.list(dragPermissions.keys())) {
          final var permissions = dragPermissions.remove(id);
          if (permissions != null) {
              try {
                  permissions.release();
              } catch (Throwable ignored) { }
          }
      }
      // Streams are copied out and the map is cleared before closing, so no id still reaches a
      // stream while it is being closed.
      List<InputStream> pendingStreams = CollectionUtils.toList(openStreams.values());
      openStreams.clear();
      for (InputStream stream : pendingStreams) {
          try {
              stream.close();
          } catch (Exception e) {
              // Ignore close errors
          }
      }

      if (channel != null) {
          channel.setMethodCallHandler(null);
      }
      this.channel = null;
      if (executor != null) {
          executor.shutdown();
      }
      this.executor = null;
      this.context = null;
  }

  /**
   * Turns platform drag events into channel calls with coordinates in dp; at density 2.0, pixel
   * 300,500 becomes 150,250. Returning true from STARTED keeps this view receiving the rest of the
   * drag.
   */
  @Override
  public final boolean onDrag(final View view, final DragEvent dragEvent) {
      var density = view.getResources().getDisplayMetrics().density;
      // The negated comparison also catches NaN, not only zero and negatives.
      if (!(density > 0.0f)) {
          density = 1.0f;
      }
      double dpX = dragEvent.getX() / density;
      double dpY = dragEvent.getY() / density;

      var action = dragEvent.getAction();

      switch (action) {
          case DragEvent.ACTION_DRAG_STARTED:
              currentDragOffer = describeClip(dragEvent.getClipDescription());
              return true;
          case DragEvent.ACTION_DRAG_ENTERED:
              dragInProgress = true;
              var offer = currentDragOffer;
              if (offer == null) {
                  offer = describeClip(dragEvent.getClipDescription());
                  currentDragOffer = offer;
              }

              if (channel != null) {
                  channel.invokeMethod("onDragEntered",
                          MapUtils.mapOf(
                                  new KeyValue("x", dpX),
                                  new KeyValue("y", dpY),
                                  new KeyValue("offer", offer)
                          ),
                          null
                  );
              }
              return true;
          // LOCATION sets dragInProgress itself and builds the offer if it is missing, so updates
          // still work if ENTERED was not seen.
          case DragEvent.ACTION_DRAG_LOCATION:
              if (!dragInProgress) {
                  dragInProgress = true;
              }
              var offer2 = currentDragOffer;
              if (offer2 == null) {
                  offer2 = describeClip(dragEvent.getClipDescription());
                  currentDragOffer = offer2;
              }

              if (channel != null) {
                  channel.invokeMethod("onDragUpdated",
                          MapUtils.mapOf(
                                  new KeyValue("x", dpX),
                                  new KeyValue("y", dpY),
                                  new KeyValue("offer", offer2)
                          ),
                          null
                  );
              }
              return true;
          // An exit is sent only while a drag is in progress, so repeated exits produce one event.
          case DragEvent.ACTION_DRAG_EXITED:
              if (dragInProgress) {
                  dragInProgress = false;
                  if (channel != null) {
                      channel.invokeMethod("onDragExited",
                              MapUtils.mapOf(
                                      new KeyValue("x", dpX),
                                      new KeyValue("y", dpY)
                              ),
                              null
                      );
                  }
              }
              return true;
          // ENDED reports an exit at 0,0 only if the pointer was still inside, which covers drags
          // that end over the target without a drop.
          case DragEvent.ACTION_DRAG_ENDED:
              currentDragOffer = null;
              if (dragInProgress) {
                  dragInProgress = false;
                  if (channel != null) {
                      channel.invokeMethod("onDragExited",
                              MapUtils.mapOf(
                                      new KeyValue("x", 0.0),
                                      new KeyValue("y", 0.0)
                              ),
                              null
                      );
                  }
              }
              return true;
          case DragEvent.ACTION_DROP:
              dragInProgress = false;
              currentDragOffer = null;

              // Returning false tells the platform the drop was not accepted: no context, no clip
              // or no items.
              if (context == null) {
                  return false;
              }

              var clip = dragEvent.getClipData();
              if (clip == null || clip.getItemCount() <= 0) {
                  return false;
              }

              // Each drop gets a random session id. Permissions come from the activity; with no
              // activity, or if the request throws, the drop goes on without them.
              var uuid = UUID.randomUUID().toString();
              DragAndDropPermissions perm;
              try {
                  perm = activity != null ? activity.requestDragAndDropPermissions(dragEvent) : null;
              } catch (Throwable ignored) {
                  perm = null;
              }

              if (perm != null) {
                  dragPermissions.put(uuid, perm);
              }

              // Only the URI and text of each clip item are captured on this thread; the items are
              // then processed on the executor.
              List<DragItem> dragItemList = new ArrayList<>(clip.getItemCount());
              for (int i = 0; i < clip.getItemCount(); i++) {
                  ClipData.Item item = clip.getItemAt(i);
                  var text = item.getText();
                  dragItemList.add(new DragItem(
                      item.getUri(),
                      text != null ? text.toString() : null
                  ));
              }

              boolean submitted;
              var runner = executor;
              if (runner != null && !runner.isShutdown()) {
                  runner.execute(new DragDropTask(this, context, uuid, dragItemList, dpX, dpY));
                  submitted = true;
              } else {
                  // With no live executor the grant is released at once, because no task will ever
                  // own this session id.
                  final var released = dragPermissions.remove(uuid);
                  if (released != null) {
                      released.release();
                  }
                  submitted = false;
              }
              return submitted;
          default:
              return false;
      }
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(ActivityBinding activityPluginBinding) {
      attachToActivity(activityPluginBinding);
  }

  /**
   * Tasks run wrapped in a ResultRunnable on the executor. Once the executor is gone, the caller
   * gets ENGINE_DETACHED instead of a silent drop.
   */
  public final void runAsync(ResultWrapper res, BackgroundTask task) {
      var runner = executor;
      if (runner != null && !runner.isShutdown()) {
          runner.execute(new ResultRunnable(1, task, res));
      } else {
          res.error("ENGINE_DETACHED", "Background executor is no longer active.", null);
      }
  }

  /**
   * Reserves the single pending slot before launching, so a second dialog request gets
   * PENDING_OPERATION. If the launch throws, the slot is freed only while it still holds this
   * request, and the caller gets ACTIVITY_LAUNCH_FAILED.
   */
  public final void launchPicker(PendingRequest req, Intent intent) {
      var ac = activity;
      if (ac == null) {
          req.result.error("NO_ACTIVITY", "FileDropPlugin requires an attached foreground Activity.", null);
          return;
      }

      synchronized (pendingLock) {
          if (pendingRequest != null) {
              req.result.error("PENDING_OPERATION", "Another file or directory dialog is already active.", null);
              return;
          }
          pendingRequest = req;
      }

      try {
          ac.startActivityForResult(intent, req.requestCode);
      } catch (Exception e) {
          synchronized (pendingLock) {
              if (pendingRequest == req) {
                  pendingRequest = null;
              }
          }
          req.result.error("ACTIVITY_LAUNCH_FAILED", "Failed to launch system document picker: " + e.getMessage(), null);
      }
  }

  public final void openFiles(MethodCall methodCall, ResultWrapper wrapper, boolean multiple) {
      var intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent
          .addCategory(Intent.CATEGORY_OPENABLE)
          .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);

      var defaultAcceptedTypeGroups = (List) methodCall.argument("acceptedTypeGroups");
      final var mimeTypesList = resolveAcceptedMimeTypes(defaultAcceptedTypeGroups);
      if (mimeTypesList.isEmpty()) {
          intent.setType("*/*");
      } else if (mimeTypesList.size() == 1) {
          intent.setType((String) CollectionUtils.first(mimeTypesList));
      } else {
          intent.setType("*/*")
              .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypesList.toArray(new String[0]));
      }

      var defaultInitialDirectory = (String) methodCall.argument("initialDirectory");
      putInitialUri(intent, defaultInitialDirectory);
      int request = multiple
          ? REQUEST_MULTIPLE
          : REQUEST_SINGLE;
      launchPicker(new PendingRequest(request, wrapper, null, null, 12), intent);
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is rethrown unchanged.
      // The RuntimeException return type lets callers write throw sneakyThrow(...).
      throw (T) thrown;
  }
}
