package com.obroren.da;

import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The {@link DAO} of a switch: it posts requests to the switch page {@value #PAGE} and reads the
 * replies into DTOs.
 * <p>
 * The request is the form field {@value #FORM_KEY}, holding one block per request:
 * <pre>
 * --BEGIN REQUEST 0
 * opCode=SetInstance
 * xid=7                        (in a transaction)
 * class=Obroren_ISCSIAuth      (the DTO's class, or the class enumerated)
 * prop.UserName=alice          (one line per value)
 * prop.Members=Switch:10%3A00  (a typed value: type:value)
 * count.Members=0              (when the item count differs from the number of values)
 * enc.Secret=Base64+Encoding   (when the values are encoded)
 * association=ISCSIAuthOfISCSIVT
 * type=ACL                     (transaction type; action=commit or abort to end one)
 * --END REQUEST 0
 * --BEGIN REQUEST 0 ASSOCIATED (one block per associated DTO)
 * class=Obroren_ISCSILunMap
 * ...
 * --END REQUEST 0 ASSOCIATED
 * </pre>
 * The reply holds for each request a block {@code RESPONSE n} with opCode, status (see
 * {@link DaoResponse}), message, xid and seqNumber, followed by blocks {@code RESPONSE n DTO} (the
 * class and property lines of each instance returned) and {@code RESPONSE n ERROR} (severity and
 * description). Names and values are URL-encoded, so a ':' in a value line always separates a
 * type from its value.
 */
public class DaoImpl implements DAO {

    public static final String PAGE = "DataAccess.html";
    public static final String FORM_KEY = "Requests";

    private static File fakeResponse;

    private DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * @param responseFilter checks each reply; null for the default check, which throws the
     *        switch's errors
     */
    public DaoImpl(DataSource ds, ResponseFilter responseFilter) {
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Makes every DaoImpl read its replies from this file instead of the switch; null switches
     * this off.
     */
    public static void setFakeResponse(File file) {
        fakeResponse = file;
    }

    public Collection getAllInstances(String className) throws DaoException {
        return sendRequest(new DaoRequest(OpCode.ENUMERATE_INSTANCES, new Object[] {className}));
    }

    /**
     * @return one DTO per instance holding only its key properties
     */
    public Collection getAllInstanceKeys(String className) throws DaoException {
        return sendRequest(new DaoRequest(OpCode.ENUMERATE_INSTANCE_NAMES, new Object[] {className}));
    }

    public DTO getObject(DTO keyDto) throws DaoException {
        return send(OpCode.GET_INSTANCE, keyDto).getDto();
    }

    public void setObject(DTO dto) throws DaoException {
        send(OpCode.SET_INSTANCE, dto);
    }

    public void createObject(DTO dto) throws DaoException {
        send(OpCode.CREATE_INSTANCE, dto);
    }

    /**
     * @return the instance as the switch created it, null when it returned none
     */
    public DTO createObject2(DTO dto) throws DaoException {
        return send(OpCode.CREATE_INSTANCE, dto).getDto();
    }

    public void deleteObject(DTO keyDto) throws DaoException {
        send(OpCode.DELETE_INSTANCE, keyDto);
    }

    public Collection getAllAssociatedInstances(DTO keyDto, String associationName) throws DaoException {
        return sendRequest(new DaoRequest(OpCode.ENUMERATE_ASSOCIATED_INSTANCES, new Object[] {keyDto, associationName}));
    }

    public Collection getEnumerateSelectedInstance(DTO template) throws DaoException {
        return sendRequest(new DaoRequest(OpCode.ENUMERATE_SELECTED_INSTANCES, new Object[] {template}));
    }

    public Collection sendRequest(DaoRequest request) throws DaoException {
        List dtos = new ArrayList();
        for (Iterator it = sendRequests(List.of(request)).iterator(); it.hasNext();) {
            dtos.addAll(((DaoResponse) it.next()).getDtos());
        }
        return dtos;
    }

    public List sendRequests(List requests) throws DaoException {
        return sendRequest(format(null, requests));
    }

    /**
     * Sends requests formatted by {@link #formatRequest}.
     *
     * @return one DaoResponse per request
     */
    public List sendRequest(String postingString) throws DaoException {
        List responses = exchange(postingString);
        List failures = new ArrayList();
        for (Iterator it = responses.iterator(); it.hasNext();) {
            try {
                filter((DaoResponse) it.next());
            } catch (DaoException e) {
                failures.add(e);
            }
        }
        if (failures.size() == 1) {
            throw (DaoException) failures.get(0);
        }
        if (failures.size() > 1) {
            throw new DaoMultiException(failures);
        }
        return responses;
    }

    public String startTransaction(TransactionType type, TransactionInProgressHandlerI handler) throws DaoException {
        DaoRequest start = new DaoRequest(OpCode.START_TRANSACTION, new Object[] {type});
        DaoResponse response = (DaoResponse) exchange(formatRequest(false, null, start)).get(0);
        if (response.getStatus() == DaoResponse.STATUS_TRANSACTION_IN_PROGRESS) {
            TransactionInProgressException ex = new TransactionInProgressException(response.getMessage(),
                    response.getXid(), true);
            if (handler == null || !handler.shouldAbort(ex)) {
                throw ex;
            }
            endTransaction(type, ex.getTransactionId(), TransactionAction.ABORT);
            response = (DaoResponse) exchange(formatRequest(false, null, start)).get(0);
        }
        filter(response);
        return response.getXid();
    }

    public void endTransaction(TransactionType type, String xid, TransactionAction action) throws DaoException {
        sendRequest(formatRequest(true, xid, new DaoRequest(OpCode.END_TRANSACTION, new Object[] {type, action})));
    }

    public TransactionResponse sendTransactionRequests(String xid, List requests) throws DaoException {
        if (requests.isEmpty()) {
            return new TransactionResponse(xid, 0);
        }
        List responses = sendRequest(format(xid, requests));
        return new TransactionResponse(xid, ((DaoResponse) responses.get(0)).getSeqNumber());
    }

    public TransactionResponse createObjectTransaction(String xid, DTO dto) throws DaoException {
        return sendTransactionRequests(xid, List.of(new DaoRequest(OpCode.CREATE_INSTANCE, new Object[] {dto})));
    }

    public TransactionResponse setObjectTransaction(String xid, DTO dto) throws DaoException {
        return sendTransactionRequests(xid, List.of(new DaoRequest(OpCode.SET_INSTANCE, new Object[] {dto})));
    }

    public TransactionResponse deleteObjectTransaction(String xid, DTO dto) throws DaoException {
        return sendTransactionRequests(xid, List.of(new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] {dto})));
    }

    /**
     * Asks the switch for the outcome of the send; a send of sequence number 0 sent nothing.
     */
    public void waitForTransaction(TransactionType type, String xid, int seqNumber) throws DaoException {
        if (seqNumber > 0) {
            DTO dto = TransactionResponseDao.getDTO(new TransactionResponse(xid, seqNumber));
            sendRequest(formatRequest(true, xid,
                    new DaoRequest(OpCode.ENUMERATE_ASSOCIATED_INSTANCES_WITHOUT_ARGS, new Object[] {dto})));
        }
    }

    /**
     * @param inTransaction true to send the request in the transaction xid
     * @return the request as the switch page reads it
     */
    public String formatRequest(boolean inTransaction, String xid, DaoRequest request) {
        StringBuffer sb = new StringBuffer();
        format(sb, 0, inTransaction ? xid : null, request);
        return sb.toString();
    }

    private DaoResponse send(OpCode opCode, DTO dto) throws DaoException {
        return (DaoResponse) sendRequests(List.of(new DaoRequest(opCode, new Object[] {dto}))).get(0);
    }

    private void filter(DaoResponse response) throws DaoException {
        if (responseFilter != null) {
            responseFilter.filter(response);
        } else if (response.getOperationException() != null) {
            throw response.getOperationException();
        }
    }

    private String format(String xid, List requests) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < requests.size(); i++) {
            format(sb, i, xid, (DaoRequest) requests.get(i));
        }
        return sb.toString();
    }

    private static void format(StringBuffer sb, int index, String xid, DaoRequest request) {
        String block = "REQUEST " + index;
        StringBuffer associated = new StringBuffer();
        boolean hasClass = false;
        sb.append("--BEGIN ").append(block).append('\n');
        sb.append("opCode=").append(request.getOpCode().getStringValue()).append('\n');
        if (xid != null) {
            sb.append("xid=").append(encode(xid)).append('\n');
        }
        Object[] args = request.getArgs();
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] instanceof DTO) {
                format(sb, (DTO) args[i]);
                hasClass = true;
            } else if (args[i] instanceof String) {
                sb.append(hasClass ? "association=" : "class=").append(encode((String) args[i])).append('\n');
                hasClass = true;
            } else if (args[i] instanceof TransactionType) {
                sb.append("type=").append(((TransactionType) args[i]).getStringValue()).append('\n');
            } else if (args[i] instanceof TransactionAction) {
                sb.append("action=").append(((TransactionAction) args[i]).getStringValue()).append('\n');
            } else if (args[i] instanceof List) {
                for (Iterator it = ((List) args[i]).iterator(); it.hasNext();) {
                    associated.append("--BEGIN ").append(block).append(" ASSOCIATED\n");
                    format(associated, (DTO) it.next());
                    associated.append("--END ").append(block).append(" ASSOCIATED\n");
                }
            }
        }
        sb.append("--END ").append(block).append('\n').append(associated);
    }

    private static void format(StringBuffer sb, DTO dto) {
        sb.append("class=").append(encode(dto.getClassName())).append('\n');
        for (Iterator it = dto.getProperties().values().iterator(); it.hasNext();) {
            Property prop = (Property) it.next();
            String name = encode(prop.getName());
            for (Iterator v = prop.getValues().iterator(); v.hasNext();) {
                Object value = v.next();
                sb.append("prop.").append(name).append('=');
                if (value instanceof ValueMap) {
                    sb.append(encode(((ValueMap) value).getType())).append(':').append(encode(((ValueMap) value).getValue()));
                } else {
                    sb.append(encode(value == null ? "" : value.toString()));
                }
                sb.append('\n');
            }
            if (prop.getValues().isEmpty() || prop.getItemCount() != prop.getValues().size()) {
                sb.append("count.").append(name).append('=').append(prop.getItemCount()).append('\n');
            }
            if (prop.getEncoding() != null) {
                sb.append("enc.").append(name).append('=').append(encode(prop.getEncoding())).append('\n');
            }
        }
    }

    /**
     * Posts the requests and reads the reply, without checking the outcome.
     */
    private List exchange(String requests) throws DaoException {
        String reply;
        try {
            if (fakeResponse != null) {
                reply = new String(Files.readAllBytes(fakeResponse.toPath()), StandardCharsets.UTF_8);
            } else {
                if (ds == null || ds.getUrl() == null) {
                    throw new DaoException("No switch address for data access");
                }
                Response res = new SecureRequest(PAGE, null, FORM_KEY + "=" + encode(requests)).send(new URL(ds.getUrl()));
                if (res.getStatus() != 200) {
                    throw new DaoException("Data access failed: " + (res.getException() != null
                            ? res.getException().getMessage() : "HTTP status " + res.getStatus()), res.getException());
                }
                reply = res.getData();
            }
        } catch (IOException e) {
            throw new DaoException(e);
        }
        List responses = parse(reply);
        if (responses.isEmpty()) {
            throw new DaoException("The switch sent no data-access reply");
        }
        return responses;
    }

    private static List parse(String reply) {
        List responses = new ArrayList();
        DaoResponse current = null;
        Map lines = null;
        String block = null;
        for (String line : reply.split("\r?\n")) {
            if (line.startsWith("--BEGIN ")) {
                block = line.substring(8).trim();
                lines = new LinkedHashMap();
            } else if (line.startsWith("--END ") && lines != null) {
                if (block.endsWith(" DTO") && current != null) {
                    current.getDtos().add(parseDto(lines));
                } else if (block.endsWith(" ERROR") && current != null) {
                    current.getErrors().add(new OperationError(first(lines, "severity"), first(lines, "description")));
                } else if (block.startsWith("RESPONSE")) {
                    String seq = first(lines, "seqNumber");
                    current = new DaoResponse(first(lines, "opCode"), Integer.parseInt(first(lines, "status")),
                            first(lines, "message"), first(lines, "xid"), seq == null ? 0 : Integer.parseInt(seq));
                    responses.add(current);
                }
                lines = null;
            } else if (lines != null && line.indexOf('=') > 0) {
                String key = line.substring(0, line.indexOf('='));
                List values = (List) lines.get(key);
                if (values == null) {
                    values = new ArrayList();
                    lines.put(key, values);
                }
                values.add(line.substring(line.indexOf('=') + 1));
            }
        }
        return responses;
    }

    private static DTO parseDto(Map lines) {
        Map props = new LinkedHashMap();
        for (Iterator it = lines.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String key = (String) e.getKey();
            int dot = key.indexOf('.');
            if (dot < 0) {
                continue;
            }
            String name = decode(key.substring(dot + 1));
            Property prop = (Property) props.get(name);
            if (prop == null) {
                prop = new Property(name);
                props.put(name, prop);
            }
            List values = (List) e.getValue();
            String kind = key.substring(0, dot);
            if (kind.equals("prop")) {
                for (Iterator v = values.iterator(); v.hasNext();) {
                    String token = (String) v.next();
                    int colon = token.indexOf(':');
                    prop.addValue(colon < 0 ? (Object) decode(token)
                            : new ValueMap(decode(token.substring(0, colon)), decode(token.substring(colon + 1))));
                }
            } else if (kind.equals("count")) {
                prop.setItemCount(Integer.parseInt((String) values.get(0)));
            } else if (kind.equals("enc")) {
                prop.setEncoding(decode((String) values.get(0)));
            }
        }
        return new DtoImpl(first(lines, "class"), props);
    }

    private static String first(Map lines, String key) {
        List values = (List) lines.get(key);
        return values == null ? null : decode((String) values.get(0));
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
