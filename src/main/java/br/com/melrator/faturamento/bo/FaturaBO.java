/*
 * Builds and runs JPQL and native SQL queries that list, filter and total invoices (Fatura) for a
 * company, patient, professional, supplier or treatment plan. Each query method appends a
 * condition only when its filter argument is present, then binds parameters under the same tests,
 * so placeholders and bindings must be changed together. Several public overloads fill in defaults
 * and pass to a fuller method that does the work. The query methods catch any exception, log it
 * through LogIntelidenteSingleton and return null, so callers must treat null as failure rather
 * than as an empty list. Removal goes to FaturaSingleton, which needs the professional's id.
 */
package br.com.melrator.faturamento.bo;

import br.com.melrator.common.bo.BO;
import br.com.melrator.common.log.LogIntelidenteSingleton;
import br.com.melrator.common.util.Utils;
import br.com.melrator.faturamento.FaturaSingleton;
import br.com.melrator.odonto.entity.Fatura;
import br.com.melrator.odonto.entity.Fatura.StatusFatura;
import br.com.melrator.odonto.entity.Fatura.TipoFatura;
import br.com.melrator.odonto.entity.Fornecedor;
import br.com.melrator.odonto.entity.Orcamento;
import br.com.melrator.odonto.entity.Origem;
import br.com.melrator.odonto.entity.Paciente;
import br.com.melrator.odonto.entity.PlanoTratamento;
import br.com.melrator.odonto.entity.Profissional;
import br.com.melrator.repasse.RepasseFaturasSingleton.StatusRepasse;
import br.com.melrator.security.entity.Empresa;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.MethodNotSupportedException;
import javax.persistence.Query;

public class FaturaBO extends BO<Fatura> {

    private static final long serialVersionUID = 3446396992517527567L;

    /**
     * Passes "Odonto" to the base BO and registers Fatura as the entity class that the inherited
     * helpers such as listByFields and castCollection work on.
     */
    public FaturaBO() {
        super("Odonto");

        setClazz(Fatura.class);

    }

    /**
     * Plain removal always throws, so every caller has to use the overload that takes the
     * professional's id.
     */
    @Override
    public boolean remove(Fatura entity) throws Exception {
        throw new MethodNotSupportedException(
                "Necessário informar identificação do profissional.");
    }
    
    /**
     * Returns whatever FaturaSingleton.inativaFatura returns for this invoice and professional id;
     * nothing is deleted in this class.
     */
    public boolean remove(Fatura fatura, Long idProfissional) throws Exception {
    	return FaturaSingleton.getInstance().inativaFatura(fatura, idProfissional);
    }

    /**
     * Lists a company's invoices, oldest first, with each non-null argument adding one condition;
     * positional parameters keep fixed slots 1 to 7, so a skipped filter leaves its number unused.
     * Any failure returns null.
     */
    public List<Fatura> listAllByFilter(Empresa empresa, String tipo,
                                        Date dataInicio, Date dataFim, Paciente paciente,
                                        Profissional profissional, Fornecedor fornecedor, Origem origem) {
        try {
            StringBuilder sb = new StringBuilder();

            sb.append("	SELECT ");
            sb.append("	f ");
            sb.append("	FROM Fatura f ");
            sb.append("	WHERE f.idEmpresa = ?1 ");

            // "RP" and "FR" select the same pair of types; "PP" matches PP or FP only when a
            // professional is set, and "PF" matches FP only when a supplier is set. Any other
            // non-empty tipo adds no type condition.
            if (tipo != null && !tipo.isEmpty()) {
                if (tipo.equals("RP") || tipo.equals("FR")) {
                    sb.append(" AND (f.tipoFatura = 'RP' OR f.tipoFatura = 'FR') ");
                } else if (tipo.equals("PP")) {
                    sb.append(" AND (f.tipoFatura = 'PP' OR f.tipoFatura = 'FP') AND f.profissional IS NOT NULL ");
                } else if (tipo.equals("PF")) {
                    sb.append(" AND f.tipoFatura = 'FP' AND f.fornecedor IS NOT NULL ");
                }
            }

            if (paciente != null) {
                sb.append(" AND f.paciente = ?2 ");
                // When the invoice row has no company id, the CASE falls back to the company id of
                // the linked patient; the professional, supplier and origin filters below repeat
                // this with their own entity.
                sb.append(" AND ((CASE WHEN f.idEmpresa IS NULL THEN f.paciente.idEmpresa ELSE f.idEmpresa END) = ?1 ) ");

            }

            if (profissional != null) {
                sb.append(" AND f.profissional = ?3 ");
                sb.append(" AND ((CASE WHEN f.idEmpresa IS NULL THEN f.profissional.idEmpresa ELSE f.idEmpresa END) = ?1 ) ");

            }

            if (fornecedor != null) {
                sb.append(" AND f.fornecedor = ?4");
                sb.append(" AND ((CASE WHEN f.idEmpresa IS NULL THEN f.fornecedor.idEmpresa ELSE f.idEmpresa END) = ?1 ) ");

            }

            if (origem != null) {
                sb.append(" AND f.origem = ?5");
                sb.append(" AND ((CASE WHEN f.idEmpresa IS NULL THEN f.origem.idEmpresa ELSE f.idEmpresa END) = ?1 ) ");

            }

            // Either bound may be missing: with both dates the range is inclusive, with only
            // dataInicio it is open-ended upward, with only dataFim downward.
            if (dataInicio != null || dataFim != null) {
                if (dataInicio != null && dataFim != null) {
                    sb.append(" AND (f.dataCriacao between ?6 and ?7 OR f.dataCriacao between ?6 and ?7) ");

                } else if (dataInicio != null) {
                    sb.append("AND (f.dataCriacao >= ?6) ");
                } else {
                    sb.append(" AND (f.dataCriacao <= ?7) ");
                }
            }

            sb.append("	ORDER BY f.dataCriacao ");

            Query query = getDao().createQuery(sb.toString());

            // Each binding mirrors a condition appended above; adding a filter means adding both
            // the text and its setParameter under the same test.
            if (empresa != null) {
                query.setParameter(1, Long.valueOf(empresa.getEmpIntCod()));
            }

            if (paciente != null) {
                query.setParameter(2, paciente);
            }

            if (profissional != null) {
                query.setParameter(3, profissional);
            }

            if (fornecedor != null) {
                query.setParameter(4, fornecedor);
            }

            if (origem != null) {
                query.setParameter(5, origem);
            }

            if (dataInicio != null) {
                query.setParameter(6, dataInicio);
            }

            if (dataFim != null) {
                query.setParameter(7, dataFim);
            }


            return super.castCollection(query.getResultList(), Fatura.class);
        } catch (Exception e) {
            LogIntelidenteSingleton.getInstance().makeLog(
                    "Erro no listAllByFilter", e);
            return null;
        }
    }

    /**
     * Returns every active invoice of the company through the generic field-equality lookup; on
     * failure it prints and logs the exception and returns null.
     */
    public List<Fatura> listByEmpresa(Long idEmpresa) throws Exception {
        try {
            Map<String, Object> parametros = new HashMap<String, Object>();

            parametros.put("idEmpresa", idEmpresa);
            // Stored as the Character 'S' to match the entity's flag field type used by
            // listByFields.
            parametros.put("ativo", 'S');

            return listByFields(parametros);

        } catch (Exception e) {
            e.printStackTrace();

            LogIntelidenteSingleton.getInstance().makeLog(
                    "Erro no listByEmpresa", e);
            return null;
        }
    }

    /**
     * Native SQL report of active invoices, newest first, scoped to the company through the
     * patient row rather than the invoice row, so invoices without a patient never appear.
     */
    public List<Fatura> filtraRelatorio(
			Date dataCriacaoInicio, 
			Date dataCriacaoFim, 
			String tipoFatura,  
			Long idEmpresa, 
			Paciente paciente, 
			Profissional profissional) {
		try {			
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT ");
			sb.append("F.* ");
			sb.append("FROM ");
			sb.append("FATURA F, PACIENTE P ");
			sb.append("WHERE ");
			sb.append("F.ATIVO = 'S' AND ");
			sb.append("F.PACIENTE_ID = P.ID AND ");
			sb.append("P.ID_EMPRESA = ?1 ");
			
			// The date filter applies only when both dates are given, and DATE() strips the time,
			// so a range from the 1st to the 5th includes invoices created at any hour of the 5th.
			if (dataCriacaoInicio != null && dataCriacaoFim != null) {
	    		sb.append(" AND DATE(F.DATA_CRIACAO) BETWEEN '"+Utils.dateToString(dataCriacaoInicio, "yyyy-MM-dd")+"' "
	    				+ "AND '"+Utils.dateToString(dataCriacaoFim, "yyyy-MM-dd")+"' ");		
	    		
	    	}

			// Patient and professional ids are written into the text directly; only the company id
			// and the invoice type go through bound parameters.
			if(paciente != null && paciente.getId() != null){
				sb.append(" AND F.PACIENTE_ID = "+paciente.getId());
			}
			
			if(profissional != null && profissional.getId() != null){
				sb.append(" AND F.PROFISSIONAL_ID = " +profissional.getId());
			}
			
			if(tipoFatura != null && !"".equals(tipoFatura)){
				sb.append(" AND F.TIPO_FATURA = ?2 ");
			}
			
			sb.append(" ORDER BY F.DATA_CRIACAO DESC ");
				
			
			// Passing Fatura.class makes the provider map each F.* row to an entity instead of
			// returning raw column arrays.
			Query query = getDao().createNativeQuery(sb.toString(), Fatura.class);
			query.setParameter(1, idEmpresa);
			if(tipoFatura != null && !"".equals(tipoFatura)){
				query.setParameter(2, tipoFatura);
			}

			return list(query);
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog(
					"Erro no filtraRelatorio", e);
			return null;
		}
	}

    /**
     * Runs the same active-by-company lookup as listByEmpresa, without printing the stack trace.
     */
    public List<Fatura> listRelatorio(Long idEmpresa) throws Exception {
        try {
            Map<String, Object> parametros = new HashMap<String, Object>();

            parametros.put("idEmpresa", idEmpresa);
            parametros.put("ativo", 'S');

            return listByFields(parametros);

        } catch (Exception e) {
            LogIntelidenteSingleton.getInstance().makeLog(
                    "Erro no listByEmpresa", e);
            return null;
        }
    }

	/**
	 * Defaults the repasse status to DISPONIVEL, so callers get only invoices whose repasse is
	 * available.
	 */
	public List<Fatura> findFaturasRepasseFilter(Empresa empresa,
												 Profissional profissional,
												 Paciente paciente,
												 List<PlanoTratamento> pts,
												 int mes,
												 boolean mesesAnteriores) throws Exception {

		return findFaturasRepasseFilter(empresa, profissional, paciente, pts, mes, mesesAnteriores, StatusRepasse.DISPONIVEL);

	}

	/**
	 * Turns a month number of the current year into a full-month date range, then delegates to the
	 * date-based overload.
	 */
	public List<Fatura> findFaturasRepasseFilter(Empresa empresa,
												 Profissional profissional,
												 Paciente paciente,
												 List<PlanoTratamento> pts,
												 int mes,
												 boolean mesesAnteriores,
												 StatusRepasse statusRepasse) throws Exception {
		// Calendar.MONTH is zero-based, hence mes - 1. For example, mes = 3 gives 1 March
		// 00:00:00.000 to 31 March 23:59:59.999 of this year.
		Calendar inicio = Calendar.getInstance();

		inicio.set(Calendar.MONTH, mes - 1);
		inicio.set(Calendar.DAY_OF_MONTH, 1);
		inicio.set(Calendar.HOUR_OF_DAY, 0);
		inicio.set(Calendar.MINUTE, 0);
		inicio.set(Calendar.SECOND, 0);
		inicio.set(Calendar.MILLISECOND, 0);

		Calendar fim = Calendar.getInstance();

		// The day is set to 1 before the month because getActualMaximum forces the calendar to
		// resolve; run on the 31st with mes = 2, day 31 in February would roll over into March and
		// the range would end in the wrong month.
		fim.set(Calendar.DAY_OF_MONTH, 1);
		fim.set(Calendar.MONTH, mes - 1);
		fim.set(Calendar.DAY_OF_MONTH, fim.getActualMaximum(Calendar.DAY_OF_MONTH));
		fim.set(Calendar.HOUR_OF_DAY, 23);
		fim.set(Calendar.MINUTE, 59);
		fim.set(Calendar.SECOND, 59);
		fim.set(Calendar.MILLISECOND, 999);

		return findFaturasRepasseFilter(empresa, profissional, paciente, pts, inicio.getTime(), fim.getTime(), mesesAnteriores, statusRepasse);
	}

	/**
	 * Lists active professional-payment invoices of the company, newest first, filtered through
	 * the patient invoices that originated each repasse. The empresa must be non-null, since its
	 * code and flags are read; otherwise the caught exception yields null.
	 */
	public List<Fatura> findFaturasRepasseFilter(Empresa empresa,
												 Profissional profissional,
												 Paciente paciente,
												 List<PlanoTratamento> pts,
												 Date inicio,
												 Date fim,
												 boolean consideraRetroativo,
												 StatusRepasse statusRepasse) {

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT DISTINCT ");
            sb.append("  f ");
			sb.append(" FROM Fatura f ");
			// Left joins reach the origin invoice, its payments and its items so the status
			// conditions below can test them; DISTINCT removes the duplicates these joins produce.
			sb.append(" LEFT JOIN f.repassesOriginamEstaFatura rf ");
			sb.append(" LEFT JOIN rf.faturaOrigem.lancamentos lorg ");
			sb.append(" LEFT JOIN rf.faturaOrigem.itens fiorg ");
			sb.append(" WHERE 1 = 1 ");
			
			if(paciente != null){
				sb.append("   AND rf.faturaOrigem.paciente = :paciente ");
			}

			if(pts != null && !pts.isEmpty()){
				sb.append("   AND fiorg.origemOrcamento.orcamentoItem.origemProcedimento.planoTratamentoProcedimento.planoTratamento IN :pts ");
			}

			if(profissional != null) {
				sb.append("   AND f.profissional = :profissional ");
			}

			// The two date branches exclude each other: without retroactive mode the invoice must
			// fall inside inicio..fim, and with it every invoice created before fim matches,
			// whatever its start.
			if(inicio != null && fim != null && !consideraRetroativo){
				sb.append("   AND f.dataCriacao BETWEEN :inicio AND :fim ");
			}
			
			if(inicio != null && fim != null && consideraRetroativo){
				sb.append("   AND f.dataCriacao < :data ");
			}

			// A null status adds no status condition at all, so active, unavailable and
			// interrupted invoices are all returned.
			if(statusRepasse != null){

				if(statusRepasse == StatusRepasse.DISPONIVEL){

					// The two company flags decide what "available" means: a validated origin
					// payment, a finished treatment procedure, or both; with neither flag set only
					// interrupted invoices are excluded.
					if(empresa.getValidarRepasseLancamentoOrigemValidadoBool()){
						sb.append("   AND lorg.validado = 'S' ");
					}

					if(empresa.getValidarRepasseProcedimentoFinalizadoBool()){
						sb.append("   AND fiorg.origemOrcamento.orcamentoItem.origemProcedimento.planoTratamentoProcedimento.status = 'F' ");
					}

					sb.append("   AND f.statusFatura <> 'I' ");

				}

				if(statusRepasse == StatusRepasse.NAO_DISPONIVEL){

					// The group opens with an always-false term so each enabled flag can append an
					// OR branch; when the company has neither flag set, the group stays false and
					// the result is empty.
					sb.append("   AND ( 1 = 0 ");

					if(empresa.getValidarRepasseLancamentoOrigemValidadoBool()) {

						// An origin invoice counts as not available when it has active payments
						// that are not validated, or has no payments at all.
						sb.append("   OR ((size(rf.faturaOrigem.lancamentos) > 0 ");

						sb.append("   	AND lorg.validado != 'S' AND lorg.ativo = 'S' ");

						sb.append("	  ) OR (size(rf.faturaOrigem.lancamentos) = 0)) ");

					}

					if(empresa.getValidarRepasseProcedimentoFinalizadoBool()) {
						// Procedures that are neither finished ('F') nor in status 'C' keep the
						// repasse unavailable.
						sb.append("  OR (fiorg.origemOrcamento.orcamentoItem.origemProcedimento.planoTratamentoProcedimento.status != 'F' ");
						sb.append("  AND fiorg.origemOrcamento.orcamentoItem.origemProcedimento.planoTratamentoProcedimento.status != 'C') ");
					}

					sb.append("   ) ");

					sb.append("   AND f.statusFatura <> 'I' ");

				}

				// Interrupted invoices are matched by status alone, with no validation test.
				if(statusRepasse == StatusRepasse.INTERROMPIDO){
					sb.append("   AND f.statusFatura = 'I' ");
				}

			}
			
			// These conditions are always present: only professional-payment invoices, active,
			// belonging to the professional's company.
			sb.append("     AND f.tipoFatura = :tipo ");
			sb.append("     AND f.ativo = 'S' ");
			sb.append("     AND f.profissional.idEmpresa = :empresa ");
			
			sb.append("   ORDER BY f.dataCriacao DESC ");

			Query query = getDao().createQuery(sb.toString());

			if(profissional != null) {
				query.setParameter("profissional", profissional);
			}
			
			if(paciente != null){
				query.setParameter("paciente", paciente);
			}

			if(pts != null && !pts.isEmpty()){
				query.setParameter("pts", pts);
			}
			
			// In retroactive mode the end date alone is bound under :data; inicio is only checked
			// for null and never sent to the query.
			if(inicio != null && fim != null && consideraRetroativo){
				query.setParameter("data", fim);
			}
			
			if(inicio != null && fim != null && !consideraRetroativo){
				query.setParameter("inicio", inicio);
				query.setParameter("fim", fim);
			}

			// Reading the empresa code here throws for a null empresa, which the catch turns into
			// a null result.
			query.setParameter("empresa", Long.valueOf(empresa.getEmpIntCod()));
			query.setParameter("tipo", TipoFatura.PAGAMENTO_PROFISSIONAL.getRotulo());

			return super.castCollection(query.getResultList(), Fatura.class);
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no findFaturasFilter", e);
			return null;
		}
	}


    /**
     * Lists professional-payment invoices of the company, newest first, optionally for one
     * professional and by payment state.
     */
    public List<Fatura> listFaturasRepasse(Empresa empresa,
			Profissional profissional, Date inicio, Date fim, String status) throws Exception {
try {
			
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT DISTINCT ");
            sb.append("  f ");
			sb.append(" FROM Fatura f ");
			// The IN collection member join is an inner join, so invoices without any payment are
			// never listed, whichever status is asked for.
			sb.append(" , IN(f.lancamentos) l ");
			sb.append(" WHERE 1 = 1 ");
			if(profissional != null){
				sb.append("   AND f.profissional = :profissional ");
			}
			// "Pagas" keeps invoices having a payment that is both validated and checked; "A
			// pagar" keeps those having a payment not yet validated; any other status, or null,
			// adds no payment condition.
			if (status != null && status.equals("Pagas")) {
				sb.append(" AND l.validado = 'S' AND l.pagamentoConferido = 'S' ");
			} else if (status != null && status.equals("A pagar")) {
				sb.append(" AND (l.validado = 'N' OR l.validado is null)  "); 
			}
			sb.append("     AND f.tipoFatura = :tipo ");
			sb.append("     AND f.profissional.idEmpresa = :empresa ");
			sb.append("   ORDER BY f.dataCriacao DESC ");
			
			Query query = getDao().createQuery(sb.toString());
			if(profissional != null){
				query.setParameter("profissional", profissional);
			}
			query.setParameter("empresa", Long.valueOf(empresa.getEmpIntCod()));
			query.setParameter("tipo", TipoFatura.PAGAMENTO_PROFISSIONAL.getRotulo());
			
			return super.castCollection(query.getResultList(), Fatura.class);
		} catch (Exception e) {
			e.printStackTrace();
			LogIntelidenteSingleton.getInstance().makeLog("Erro no listFaturasRepasse", e);
			return null;
		}
	}
    
    /**
     * Native SQL version of the patient-receipt invoice filter, newest first, where the status
     * decides a HAVING test that compares validated payments against discounted item totals.
     */
    public List<Fatura> findFaturasOrigemFilter(Empresa empresa,
			Paciente paciente, Date inicio, Date fim, Fatura.StatusFatura status) throws Exception {
try {
			

			StringBuffer sb = new StringBuffer();

			sb.append(" SELECT DISTINCT ");
			sb.append("  F.* ");
			sb.append(" FROM FATURA F ");			
			sb.append(" LEFT JOIN PACIENTE P ON P.ID = F.PACIENTE_ID ");
			sb.append(" WHERE 1 = 1 ");	
			sb.append("   AND F.TIPO_FATURA = ?1 ");	
			sb.append("   AND F.ATIVO = 'S' ");
			// The company is matched through the patient's company id, so receipt invoices whose
			// patient belongs to another company are left out.
			sb.append("   AND P.ID_EMPRESA = ?2 ");	
			if(paciente != null){
				sb.append("   AND F.PACIENTE_ID = ?3 ");	
			}
			if(inicio != null && fim != null) {
				sb.append("   AND F.DATA_CRIACAO BETWEEN ?4 AND ?5 ");	
			}
			// Grouping by invoice id lets the HAVING clause below run one pair of subqueries per
			// invoice.
			sb.append("    GROUP BY F.ID ");
			
			if (status != null && !status.equals(StatusFatura.TODOS)) {
				//Verifica se está pago
				if(status.equals(StatusFatura.PAGO)) {
					// Paid means the active, validated payments add up to at least the active
					// items' discounted total; for items of 100 and 50 and validated payments of
					// 150, 150 >= 150 and the invoice is PAGO.
					sb.append(" HAVING ( ");
					sb.append(
					    "     (SELECT SUM(LS.VALOR) FROM LANCAMENTO LS "
					    + "WHERE LS.FATURA_ID = F.ID AND LS.ATIVO = 'S' AND LS.VALIDADO = 'S') >= "
                    );
					sb.append(
					    "     (SELECT SUM(FIS.VALOR_COM_DESCONTO) "
					    + "FROM FATURA_ITEM FIS WHERE FIS.FATURA_ID = F.ID AND FIS.ATIVO = 'S') "
                    );
					sb.append(" ) ");
				}
				
				else if(status.equals(StatusFatura.PENDENTE)) {
					// A SUM over no rows is NULL, so the comparison in the first case gives no
					// match for invoices without validated payments; the COUNT cases that follow
					// catch those invoices.
					sb.append(" HAVING ( ");

					// Caso 1 - Possui lançamento e valor do lançamento é menor que o total dos itens
					sb.append("     ( ");
					sb.append(
					    "         (SELECT SUM(LS.VALOR) FROM LANCAMENTO LS "
					    + "WHERE LS.FATURA_ID = F.ID AND LS.ATIVO = 'S' AND LS.VALIDADO = 'S') < ");
					sb.append(
					    "         (SELECT SUM(FIS.VALOR_COM_DESCONTO) "
					    + "FROM FATURA_ITEM FIS WHERE FIS.FATURA_ID = F.ID AND FIS.ATIVO = 'S') "
                    );
					sb.append("     ) OR ( ");

					// Caso 2 - Nenhum lançamento ativo validado
					sb.append(
					    "         (SELECT COUNT(*) FROM LANCAMENTO LS "
					    + "WHERE LS.FATURA_ID = F.ID AND LS.ATIVO = 'S' AND LS.VALIDADO = 'S') = 0 ");
					sb.append("     ) OR ( ");

					// Caso 3 - Não possui lançamento
					sb.append(
							"         (SELECT COUNT(*) FROM LANCAMENTO LS "
							+ "WHERE LS.FATURA_ID = F.ID) = 0 ");
					
					sb.append("     ) ");
					sb.append(" ) ");
				}
				
				//Está interrompido
				else if(status.equals(StatusFatura.INTERROMPIDO)) {
					sb.append(" HAVING ( ");
					// The interrupted check writes the status label into the text and tests the
					// invoice row's own status column.
					sb.append(" (F.STATUS_FATURA = '" +status.getRotulo()+"') " );
					sb.append(" ) ");
				}
				
			}
			
			sb.append("   ORDER BY F.DATA_CRIACAO DESC ");
			
			Query query = getDao().createNativeQuery(sb.toString(), Fatura.class);
			// Parameters 1 and 2 are always bound; 3, 4 and 5 follow the same tests that appended
			// their placeholders.
			query.setParameter(1, TipoFatura.RECEBIMENTO_PACIENTE.getRotulo());
			query.setParameter(2, Long.valueOf(empresa.getEmpIntCod()));
			if(paciente != null){
				query.setParameter(3, paciente.getId());
			}
			if(inicio != null && fim != null) {
				query.setParameter(4, inicio);
				query.setParameter(5, fim);
			}
			
			
			return super.castCollection(query.getResultList(), Fatura.class);
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no findFaturasFilter", e);
			return null;
		}
	}
    
	/**
	 * JPQL version of the receipt-invoice filter that can also limit results to invoices whose
	 * items come from the given treatment plans.
	 */
	public List<Fatura> findFaturasOrigemFilter(Empresa empresa,
			Paciente paciente, List<PlanoTratamento> planoTratamento,
			Date inicio, Date fim, Fatura.StatusFatura status) throws Exception {
		try {
			

			StringBuffer sb = new StringBuffer();

			sb.append(" SELECT DISTINCT ");
            sb.append("  f ");
			sb.append(" FROM Fatura f ");			
			sb.append(" LEFT JOIN f.itens i ");
			sb.append(" LEFT JOIN f.lancamentos l ");
			sb.append(" WHERE 1 = 1 ");	
			if(paciente != null){
				sb.append("   AND f.paciente = :paciente ");	
			}
			if(inicio != null && fim != null) {
				sb.append("   AND f.dataCriacao BETWEEN :inicio AND :fim ");	
			}
			if(planoTratamento != null && planoTratamento.size() > 0) {
				sb.append("   AND i.origemOrcamento.orcamentoItem.origemProcedimento.planoTratamentoProcedimento.planoTratamento in :listPt ");	
			}
			sb.append("     AND f.tipoFatura = :tipo ");
			sb.append("     AND f.ativo = 'S' ");
			sb.append("     AND f.paciente.idEmpresa = :empresa ");
			
			// For PAGO only validated payments enter the join, so the sums below count validated
			// money only.
			if(status != null && status.equals(StatusFatura.PAGO)) {					
				sb.append("     AND l.validado = 'S' ");	
			}
			// Grouping also by l.validado splits an invoice into one group per payment state, so
			// validated and unvalidated payments are tested separately.
			sb.append("	GROUP BY f.id, l.validado ");
			
			// Each payment row repeats once per item and each item once per payment, so each sum
			// is divided by the count of the other side.
			if (status != null && !status.equals(StatusFatura.TODOS)) {
				//Verifica se está pago
				if(status.equals(StatusFatura.PAGO)) {
					// With items of 100 and 50 and two payments of 75, the join has 4 rows:
					// payments sum to 300 and divide by 2 items, giving 150; items sum to 300 and
					// divide by 2 payments, giving 150, so 150 >= 150 passes.
					sb.append("     HAVING SUM(l.valor) / COUNT(DISTINCT i.id) >= SUM(i.valorComDesconto) / COUNT(DISTINCT l.id) ");	
				}
				
				else if(status.equals(StatusFatura.PENDENTE)) {
					// Pending covers a validated group that is short of the item total, and groups
					// where the payment count is zero.
					sb.append("     HAVING ("); 			
						sb.append("        (l.validado = 'S' AND SUM(l.valor) / COUNT(DISTINCT i.id) < SUM(i.valorComDesconto) / COUNT(DISTINCT l.id)) OR ");
						sb.append("        (l.validado = 'S' AND count(l) = 0) OR ");
						sb.append("        (count(l) = 0) ");
					sb.append("     ) ");
				}
				
			}
			
			sb.append("   ORDER BY f.dataCriacao DESC ");
			
			Query query = getDao().createQuery(sb.toString());
			if(paciente != null){
				query.setParameter("paciente", paciente);
			}
			if(inicio != null && fim != null) {
				query.setParameter("inicio", inicio);
				query.setParameter("fim", fim);
			}
			if(planoTratamento != null && planoTratamento.size() > 0) {
				query.setParameter("listPt", planoTratamento);
			}
			query.setParameter("empresa", Long.valueOf(empresa.getEmpIntCod()));
			query.setParameter("tipo", TipoFatura.RECEBIMENTO_PACIENTE.getRotulo());
			
			return super.castCollection(query.getResultList(), Fatura.class);
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no findFaturasFilter", e);
			return null;
		}
	}

	/**
	 * Lists invoices, newest first, that have at least one item originating from an item of the
	 * given budget.
	 */
	public List<Fatura> findFaturaByOrcamento(Orcamento orcamento) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT DISTINCT ");
            sb.append("  f ");
			sb.append(" FROM Fatura f ");
			sb.append(" LEFT JOIN f.itens i ");
			// The condition on i in WHERE drops rows where the left join found no item, so only
			// invoices with a matching item remain.
			sb.append(" WHERE i.origemOrcamento.orcamentoItem.orcamento = ?1 ");
			sb.append("   ORDER BY f.dataCriacao DESC ");

			Query query = getDao().createQuery(sb.toString());
			query.setParameter(1, orcamento);

			return super.castCollection(query.getResultList(), Fatura.class);
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no findFaturaByOrcamento", e);
			return null;
		}
	}
	
	/**
	 * Difference for any invoice type, with the date cut at the end of month mes.
	 */
	public BigDecimal findFaturaIrregularValor(int mes) throws Exception {
		return findFaturaIrregularValor(null,mes);
	}
	
	/**
	 * Passes -1 as the month, which switches off the date cut.
	 */
	public BigDecimal findFaturaIrregularByPacienteValor(TipoFatura tipo, Paciente paciente) throws Exception {
		return findFaturaIrregularValor(tipo, paciente, -1);
	}
	
	public BigDecimal findFaturaIrregularValor(TipoFatura tipo, int mes) throws Exception {
		return findFaturaIrregularValor(tipo, null, mes);
	}
	
	/**
	 * Returns one rounded difference between discounted item total and payment total, taken from
	 * the first invoice whose two totals differ. Because rows are ordered by creation date
	 * descending, that is the newest such invoice; a positive value means items exceed payments.
	 * Returns null when none differ or on failure.
	 */
	private BigDecimal findFaturaIrregularValor(TipoFatura tipo, Paciente paciente, int mes) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT DISTINCT ");
            // The two joins repeat each item once per payment and each payment once per item, so
            // each sum is divided by the count of the other side. ROUND keeps the columns' 2 places.
            sb.append("  ROUND(SUM(i.valorComDesconto) / COUNT(DISTINCT l.id) - SUM(l.valor) / COUNT(DISTINCT i.id), 2) ");
			sb.append(" FROM Fatura f ");
			sb.append(" LEFT JOIN f.itens i ");
			sb.append(" LEFT JOIN f.lancamentos l ");
			// A null tipo starts the WHERE with an always-true term so the optional conditions can
			// each begin with AND.
			sb.append(tipo != null ? " WHERE f.tipoFatura = ?1 " : " WHERE 1 = 1 ");
			if(paciente != null) { 
				sb.append("   AND f.paciente = ?2 ");
			}
			// Any month of 0 or more adds an upper date bound; -1 is how the patient overloads
			// skip it.
			if(mes >= 0) { 
				sb.append("   AND f.dataCriacao <= ?3 ");
			}
			sb.append(" GROUP BY f.id ");
			// The same de-duplicated totals as in the select keep only invoices whose items and
			// payments disagree.
			sb.append("   HAVING SUM(i.valorComDesconto) / COUNT(DISTINCT l.id) != SUM(l.valor) / COUNT(DISTINCT i.id) ");
			sb.append("   ORDER BY f.dataCriacao DESC ");

			Query query = getDao().createQuery(sb.toString());
			if(tipo != null) {
				query.setParameter(1, tipo.getRotulo());
			}
			if(paciente != null) {
				query.setParameter(2, paciente);
			}
			if(mes >= 0) { 
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_MONTH, 1);
				// The cut is the last millisecond of month mes in the current year; for mes = 6
				// that is 30 June 23:59:59.999. The day goes to 1 before the month so the month
				// change cannot spill into the next month.
				cal.set(Calendar.MONTH, mes - 1);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				cal.set(Calendar.MILLISECOND, 999);
				query.setParameter(3, cal.getTime());
			}

			List<BigDecimal> result = super.castCollection(query.getResultList(), BigDecimal.class);
			// Only the first row is read; later invoices' differences are not added in.
			if(result != null && result.size() > 0 && result.get(0) != null) {
				return result.get(0);
			}
			return null;
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no findFaturaByOrcamento", e);
			return null;
		}
	}
	
	/**
	 * Irregular invoices of every type created up to the end of month mes.
	 */
	public List<Fatura> findFaturaIrregular(int mes) throws Exception {
		return findFaturaIrregular(null,mes);
	}
	
	/**
	 * Passes -1 as the month, so a patient's irregular invoices of any date are listed.
	 */
	public List<Fatura> findFaturaIrregularByPaciente(TipoFatura tipo, Paciente paciente) throws Exception {
		return findFaturaIrregular(tipo, paciente, -1);
	}
	
	public List<Fatura> findFaturaIrregular(TipoFatura tipo, int mes) throws Exception {
		return findFaturaIrregular(tipo, null, mes);
	}
	
	/**
	 * Lists, newest first, the invoices whose discounted item total and payment total differ,
	 * using the same filters and date cut as findFaturaIrregularValor.
	 */
	private List<Fatura> findFaturaIrregular(TipoFatura tipo, Paciente paciente, int mes) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT DISTINCT ");
            sb.append("  f ");
			sb.append(" FROM Fatura f ");
			sb.append(" LEFT JOIN f.itens i ");
			sb.append(" LEFT JOIN f.lancamentos l ");
			sb.append(tipo != null ? " WHERE f.tipoFatura = ?1 " : " WHERE 1 = 1 ");
			if(paciente != null) {
				sb.append("   AND f.paciente = ?2 ");
			}
			if(mes >= 0) { 
				sb.append("   AND f.dataCriacao <= ?3 ");
			}
			sb.append(" GROUP BY f.id ");
			sb.append("   HAVING SUM(i.valorComDesconto) / COUNT(DISTINCT l.id) != SUM(l.valor) / COUNT(DISTINCT i.id) ");
			sb.append("   ORDER BY f.dataCriacao DESC ");

			Query query = getDao().createQuery(sb.toString());
			if(tipo != null) {
				query.setParameter(1, tipo.getRotulo());
			}
			if(paciente != null) {
				query.setParameter(2, paciente);
			}
			if(mes >= 0) { 
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.MONTH, mes - 1);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				cal.set(Calendar.MILLISECOND, 999);
				query.setParameter(3, cal.getTime());
			}

			return super.castCollection(query.getResultList(), Fatura.class);
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no findFaturaByOrcamento", e);
			return null;
		}
	}
    
    /**
     * Finds one active invoice with an active item tied to an included item of an active, approved
     * budget whose procedure belongs to the given plan and is not in status 'C'.
     */
    public Fatura getFaturaFromPT(PlanoTratamento pt) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT DISTINCT ");
            sb.append("  f ");
			sb.append(" FROM Fatura f ");
			sb.append(" LEFT JOIN f.itens i ");
			sb.append(" WHERE i.origemOrcamento.orcamentoItem.origemProcedimento.planoTratamentoProcedimento.planoTratamento = ?1 ");
			sb.append("   AND f.ativo = 'S' ");
			sb.append("   AND i.ativo = 'S' ");
			sb.append("   AND i.origemOrcamento.orcamentoItem.ativo = 'S' ");
			sb.append("   AND i.origemOrcamento.orcamentoItem.incluso = 'S' ");
			sb.append("   AND i.origemOrcamento.orcamentoItem.orcamento.ativo = 'S' ");
			sb.append("   AND i.origemOrcamento.orcamentoItem.orcamento.aprovado = 'S' ");
			sb.append("   AND i.origemOrcamento.orcamentoItem.origemProcedimento.planoTratamentoProcedimento.status != 'C' ");

			// Limiting to one row means several matches return one of them, in no set order,
			// instead of failing as non-unique.
			Query query = getDao().createQuery(sb.toString()).setMaxResults(1);
			query.setParameter(1, pt);

			// When nothing matches, getSingleResult throws, and the catch logs it and returns
			// null.
			return (Fatura) query.getSingleResult();
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no getFaturaFromPT", e);
			return null;
		}
	}

	/**
	 * Lists active invoices of the company, oldest first, that carry items linked to repasse
	 * items, filtered by date, professional and the patient of the originating budget.
	 */
	public List<Fatura> findFaturaByDataAndPacienteAndProfissional(Date inicio, Date fim, Profissional profissional, Paciente paciente, Long idEmpresa) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT DISTINCT ");
            sb.append("fatura ");

			// Both joins are inner joins, so invoices without items, or whose items have no
			// repasse link, are never returned.
			sb.append("FROM Fatura fatura JOIN fatura.itens itens JOIN itens.repasseItensRepasse repasse ");
			sb.append("WHERE fatura.profissional.idEmpresa = :idEmpresa ");

			sb.append("AND fatura.ativo = 'S' ");

			// Either date may be null: both give an inclusive range, one alone gives an open-ended
			// bound.
			if (inicio != null || fim != null) {
				if (inicio != null && fim != null) {
					sb.append("AND (fatura.dataCriacao between :inicio and :fim) ");
				} else if (inicio != null) {
					sb.append("AND (fatura.dataCriacao >= :inicio) ");
				} else {
					sb.append("AND (fatura.dataCriacao <= :fim) ");
				}
			}

			if (profissional != null) {
				sb.append("AND (fatura.profissional.id = :profissional) ");
			}
			if (paciente != null) {
				// The patient is matched through the budget behind the repasse's origin item, not
				// through the invoice's own patient field.
				sb.append("AND (repasse.faturaItemOrigem.origemOrcamento.orcamentoItem.orcamento.paciente.id = :paciente) ");
			}

			sb.append("ORDER BY fatura.dataCriacao asc");

			Query query = getDao().createQuery(sb.toString());

			if (inicio != null) {
				query.setParameter("inicio", inicio);
			}

			if (fim != null) {
				query.setParameter("fim", fim);
			}

			if (profissional != null) {
				// Professional and patient are bound by id, matching the .id paths used in the
				// conditions.
				query.setParameter("profissional", profissional.getId());
			}
			if (paciente != null) {
				query.setParameter("paciente", paciente.getId());
			}

			query.setParameter("idEmpresa", idEmpresa);

			return super.list(query);
		} catch (Exception e) {
			LogIntelidenteSingleton.getInstance().makeLog("Erro no findFaturaByDataAndPacienteAndProfissional", e);
			return null;
		}
	}
}
